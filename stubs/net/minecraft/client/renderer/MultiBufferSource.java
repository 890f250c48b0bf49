// Stand-in for Minecraft's MultiBufferSource (host API): only what examplemod calls; buffers take vertices and draw nothing.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    // Hands out one dropping consumer per render type and counts the vertices each one was given.
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Sink> sinks = new HashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            // Equal render types share one sink and one count.
            return sinks.computeIfAbsent(renderType, t -> new Sink());
        }

        // Nothing is drawn, so ending the batch keeps the counts as they are.
        public void endBatch() {
        }

        public int vertexCount(RenderType renderType) {
            Sink sink = sinks.get(renderType);
            return sink == null ? 0 : sink.vertices;
        }

        public int vertexCount() {
            return sinks.values().stream().mapToInt(s -> s.vertices).sum();
        }
    }

    final class Sink implements VertexConsumer {
        int vertices;

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            // Counts only; position and attributes are dropped.
            vertices++;
            return this;
        }

        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) {
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer setOverlay(int overlay) {
            return this;
        }

        @Override
        public VertexConsumer setLight(int light) {
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            return this;
        }
    }
}
