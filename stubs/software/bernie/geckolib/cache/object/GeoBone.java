// Stand-in for GeckoLib's GeoBone (host API): a named bone with its pivot, rotation and child bones.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public class GeoBone {
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final Vector3f pivot = new Vector3f();
    private final Vector3f rotation = new Vector3f();

    public GeoBone(GeoBone parent, String name) {
        this.name = name;
        if (parent != null)
            parent.children.add(this);
    }

    public String getName() {
        return this.name;
    }

    public List<GeoBone> getChildBones() {
        return this.children;
    }

    // Pivot in model pixels (1/16 block); rotation in radians, applied Z, Y, X.
    public Vector3f getPivot() {
        return this.pivot;
    }

    public Vector3f getRotation() {
        return this.rotation;
    }
}
