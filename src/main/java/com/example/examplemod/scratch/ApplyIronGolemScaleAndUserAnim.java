/*
 * Builds one animation document as a hard-coded JSON string and writes the same UTF-8 bytes, with
 * outer whitespace trimmed, to three files: one under the mod's resource tree and two under an
 * absolute folder. Nothing is read or parsed, and the text is a compile-time constant, so every
 * run writes identical files. The writes run in order and stop at the first exception, and the
 * closing message prints only after all three succeed. The JSON holds four looping animations:
 * walk and fly_walk carry identical bone tracks, and so do idle and stand.
 */
package com.example.examplemod.scratch;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Has no fields and no method besides main, so the only state is the local string inside main and
 * nothing carries over between runs.
 */
public class ApplyIronGolemScaleAndUserAnim {
    /**
     * The args array is ignored, so behaviour never depends on launch arguments. The throws clause
     * lets an IOException from Files.write, or the checked UnsupportedEncodingException from
     * getBytes("UTF-8"), end the run with a stack trace instead of being handled here. The string
     * is joined only from literals, so it is a constant expression and is never rebuilt at run
     * time. Its layout is format_version plus an animations map; each animation has loop,
     * animation_length in seconds and a bones map, where each bone has rotation and/or position
     * channels mapping a keyframe time string to a three-number array.
     */
    public static void main(String[] args) throws Exception {
        // Printed before the string is used, so a run that fails on any write still shows this
        // line, followed by the exception trace. That makes it easy to tell a failed write apart
        // from a run that never started.
        System.out.println("Applying User's Exact Animation and Setting Iron Golem Scale...");
        

        // THE EXACT ANIMATION USER PROVIDED

        String animJson = "{\n" +
            "\t\"format_version\": \"1.8.0\",\n" +
            "\t\"animations\": {\n" +
            "\t\t\"walk\": {\n" +
            "\t\t\t\"loop\": true,\n" +
            "\t\t\t\"animation_length\": 0.95,\n" +
            "\t\t\t\"bones\": {\n" +
            "\t\t\t\t\"body\": {\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [-0.3, 0.7, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.75\": [0.3, 0.7, 0]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"chest\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [-0.5, 1.5, 0.8],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.75\": [-0.5, -1.5, -0.8]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"head\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [-0.5, 0.5, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.75\": [-0.5, -0.5, 0]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"bb_main\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [-0.5, 0.5, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.75\": [-0.5, -0.5, 0]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"left_leg\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [8, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [3, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [-8, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.75\": [-2, 0, 0]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 2.5],\n" +
            "\t\t\t\t\t\t\"0.35\": [0, 0.4, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 0, -2.5],\n" +
            "\t\t\t\t\t\t\"0.75\": [0, 1.2, 0]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"left_leg_lower\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [8, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [3, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [-8, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.75\": [-2, 0, 0]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 2.5],\n" +
            "\t\t\t\t\t\t\"0.35\": [0, 0.4, 4],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 0, -2.5],\n" +
            "\t\t\t\t\t\t\"0.75\": [0, 1.2, 0]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"right_arm_upper\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [10, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.4\": [-16.09, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [54, 0, 0]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 2],\n" +
            "\t\t\t\t\t\t\"0.35\": [0, 0, -4.7],\n" +
            "\t\t\t\t\t\t\"0.4\": [0, 0, -10.12],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 5, 15]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"right_arm\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [10, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [-15, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.4\": [-15.95, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [45, 0, 0]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 2],\n" +
            "\t\t\t\t\t\t\"0.35\": [0, 1, -4.5],\n" +
            "\t\t\t\t\t\t\"0.4\": [0, 0.29, -10.98],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 2.9, 13.7]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"left_arm_upper\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [-10, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [10, 0, 0]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, -2],\n" +
            "\t\t\t\t\t\t\"0.4\": [0, 0, 4.02],\n" +
            "\t\t\t\t\t\t\"0.45\": [0, 0, 4.59],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 0, -4.4]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"left_arm\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [-10, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [30, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.45\": [34.06, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [5, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.85\": [-15, 0, 0]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, -2],\n" +
            "\t\t\t\t\t\t\"0.35\": [0, 0, 7],\n" +
            "\t\t\t\t\t\t\"0.4\": [0, 0, 7.95],\n" +
            "\t\t\t\t\t\t\"0.45\": [0, 0, 9.95],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 0, -6.5],\n" +
            "\t\t\t\t\t\t\"0.85\": [0, 0, -9.8]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"bone\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [80, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [-47.5, 0, 0]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.2\": [0.57, 14, 21.71],\n" +
            "\t\t\t\t\t\t\"0.35\": [1, 35, 38],\n" +
            "\t\t\t\t\t\t\"0.5\": [1, 3.2, 16.32],\n" +
            "\t\t\t\t\t\t\"0.6\": [1, -3, -8.14],\n" +
            "\t\t\t\t\t\t\"0.7\": [1, 7, -28],\n" +
            "\t\t\t\t\t\t\"0.75\": [0.5, 7, -28]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"bone2\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [-55, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.8\": [70, 0, 0]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [0, 14, -33],\n" +
            "\t\t\t\t\t\t\"0.5\": [0, -0.46, -11.14],\n" +
            "\t\t\t\t\t\t\"0.6\": [0, 0.35, 7],\n" +
            "\t\t\t\t\t\t\"0.75\": [0, 16.16, 31],\n" +
            "\t\t\t\t\t\t\"0.8\": [0, 26, 35]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"bone3\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [85.15, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.6\": [-2.95, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [-15.57, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.8\": [-30, 0, 0]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [0, 38.45, 37.45],\n" +
            "\t\t\t\t\t\t\"0.5\": [0, 4.67, 18.68],\n" +
            "\t\t\t\t\t\t\"0.6\": [0, -1.17, -4.36],\n" +
            "\t\t\t\t\t\t\"0.7\": [1, 3.36, -12.09],\n" +
            "\t\t\t\t\t\t\"0.75\": [0, 3.37, -14.3],\n" +
            "\t\t\t\t\t\t\"0.8\": [0, 2.8, -19.3]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"bone4\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [-67.3265, 2.8631, 6.9349],\n" +
            "\t\t\t\t\t\t\"0.4\": [-22.7794, 2.8631, 6.9349],\n" +
            "\t\t\t\t\t\t\"0.75\": [1.9592, 2.8631, 6.9349],\n" +
            "\t\t\t\t\t\t\"0.8\": [62.6735, 2.8631, 6.9349]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [-3, 16, -40],\n" +
            "\t\t\t\t\t\t\"0.4\": [-3.45, 5.37, -14.78],\n" +
            "\t\t\t\t\t\t\"0.5\": [-3.95, -2.14, -14.73],\n" +
            "\t\t\t\t\t\t\"0.6\": [-3.91, -7.05, -4.05],\n" +
            "\t\t\t\t\t\t\"0.65\": [-2.89, -5.26, -1.46],\n" +
            "\t\t\t\t\t\t\"0.75\": [-2.84, -5.71, 12.89],\n" +
            "\t\t\t\t\t\t\"0.8\": [0.6, 20, 33.3]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t}\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t\"fly_walk\": {\n" +
            "\t\t\t\"loop\": true,\n" +
            "\t\t\t\"animation_length\": 0.95,\n" +
            "\t\t\t\"bones\": {\n" +
            "\t\t\t\t\"body\": {\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [-0.3, 0.7, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.75\": [0.3, 0.7, 0]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"chest\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [-0.5, 1.5, 0.8],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.75\": [-0.5, -1.5, -0.8]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"head\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [-0.5, 0.5, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.75\": [-0.5, -0.5, 0]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"bb_main\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [-0.5, 0.5, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.75\": [-0.5, -0.5, 0]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"left_leg\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [8, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [3, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [-8, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.75\": [-2, 0, 0]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 2.5],\n" +
            "\t\t\t\t\t\t\"0.35\": [0, 0.4, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 0, -2.5],\n" +
            "\t\t\t\t\t\t\"0.75\": [0, 1.2, 0]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"left_leg_lower\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [8, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [3, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [-8, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.75\": [-2, 0, 0]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 2.5],\n" +
            "\t\t\t\t\t\t\"0.35\": [0, 0.4, 4],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 0, -2.5],\n" +
            "\t\t\t\t\t\t\"0.75\": [0, 1.2, 0]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"right_arm_upper\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [10, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.4\": [-16.09, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [54, 0, 0]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 2],\n" +
            "\t\t\t\t\t\t\"0.35\": [0, 0, -4.7],\n" +
            "\t\t\t\t\t\t\"0.4\": [0, 0, -10.12],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 5, 15]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"right_arm\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [10, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [-15, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.4\": [-15.95, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [45, 0, 0]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 2],\n" +
            "\t\t\t\t\t\t\"0.35\": [0, 1, -4.5],\n" +
            "\t\t\t\t\t\t\"0.4\": [0, 0.29, -10.98],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 2.9, 13.7]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"left_arm_upper\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [-10, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [10, 0, 0]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, -2],\n" +
            "\t\t\t\t\t\t\"0.4\": [0, 0, 4.02],\n" +
            "\t\t\t\t\t\t\"0.45\": [0, 0, 4.59],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 0, -4.4]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"left_arm\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [-10, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [30, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.45\": [34.06, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [5, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.85\": [-15, 0, 0]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, -2],\n" +
            "\t\t\t\t\t\t\"0.35\": [0, 0, 7],\n" +
            "\t\t\t\t\t\t\"0.4\": [0, 0, 7.95],\n" +
            "\t\t\t\t\t\t\"0.45\": [0, 0, 9.95],\n" +
            "\t\t\t\t\t\t\"0.7\": [0, 0, -6.5],\n" +
            "\t\t\t\t\t\t\"0.85\": [0, 0, -9.8]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"bone\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [80, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [-47.5, 0, 0]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.2\": [0.57, 14, 21.71],\n" +
            "\t\t\t\t\t\t\"0.35\": [1, 35, 38],\n" +
            "\t\t\t\t\t\t\"0.5\": [1, 3.2, 16.32],\n" +
            "\t\t\t\t\t\t\"0.6\": [1, -3, -8.14],\n" +
            "\t\t\t\t\t\t\"0.7\": [1, 7, -28],\n" +
            "\t\t\t\t\t\t\"0.75\": [0.5, 7, -28]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"bone2\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [-55, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.8\": [70, 0, 0]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [0, 14, -33],\n" +
            "\t\t\t\t\t\t\"0.5\": [0, -0.46, -11.14],\n" +
            "\t\t\t\t\t\t\"0.6\": [0, 0.35, 7],\n" +
            "\t\t\t\t\t\t\"0.75\": [0, 16.16, 31],\n" +
            "\t\t\t\t\t\t\"0.8\": [0, 26, 35]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"bone3\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [85.15, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.6\": [-2.95, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.7\": [-15.57, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.8\": [-30, 0, 0]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [0, 38.45, 37.45],\n" +
            "\t\t\t\t\t\t\"0.5\": [0, 4.67, 18.68],\n" +
            "\t\t\t\t\t\t\"0.6\": [0, -1.17, -4.36],\n" +
            "\t\t\t\t\t\t\"0.7\": [1, 3.36, -12.09],\n" +
            "\t\t\t\t\t\t\"0.75\": [0, 3.37, -14.3],\n" +
            "\t\t\t\t\t\t\"0.8\": [0, 2.8, -19.3]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"bone4\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [-67.3265, 2.8631, 6.9349],\n" +
            "\t\t\t\t\t\t\"0.4\": [-22.7794, 2.8631, 6.9349],\n" +
            "\t\t\t\t\t\t\"0.75\": [1.9592, 2.8631, 6.9349],\n" +
            "\t\t\t\t\t\t\"0.8\": [62.6735, 2.8631, 6.9349]\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"0.35\": [-3, 16, -40],\n" +
            "\t\t\t\t\t\t\"0.4\": [-3.45, 5.37, -14.78],\n" +
            "\t\t\t\t\t\t\"0.5\": [-3.95, -2.14, -14.73],\n" +
            "\t\t\t\t\t\t\"0.6\": [-3.91, -7.05, -4.05],\n" +
            "\t\t\t\t\t\t\"0.65\": [-2.89, -5.26, -1.46],\n" +
            "\t\t\t\t\t\t\"0.75\": [-2.84, -5.71, 12.89],\n" +
            "\t\t\t\t\t\t\"0.8\": [0.6, 20, 33.3]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t}\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t\"idle\": {\n" +
            "\t\t\t\"loop\": true,\n" +
            "\t\t\t\"animation_length\": 2,\n" +
            "\t\t\t\"bones\": {\n" +
            "\t\t\t\t\"body\": {\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"1.0\": [0, -0.3, 0],\n" +
            "\t\t\t\t\t\t\"2.0\": [0, 0, 0]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"chest\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"1.0\": [-1.5, 0, 0],\n" +
            "\t\t\t\t\t\t\"2.0\": [0, 0, 0]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t}\n" +
            "\t\t\t}\n" +
            "\t\t},\n" +
            "\t\t\"stand\": {\n" +
            "\t\t\t\"loop\": true,\n" +
            "\t\t\t\"animation_length\": 2,\n" +
            "\t\t\t\"bones\": {\n" +
            "\t\t\t\t\"body\": {\n" +
            "\t\t\t\t\t\"position\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"1.0\": [0, -0.3, 0],\n" +
            "\t\t\t\t\t\t\"2.0\": [0, 0, 0]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"chest\": {\n" +
            "\t\t\t\t\t\"rotation\": {\n" +
            "\t\t\t\t\t\t\"0.0\": [0, 0, 0],\n" +
            "\t\t\t\t\t\t\"1.0\": [-1.5, 0, 0],\n" +
            "\t\t\t\t\t\t\"2.0\": [0, 0, 0]\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t}\n" +
            "\t\t\t}\n" +
            "\t\t}\n" +
            "\t}\n" +
            "}\n";

        // The relative path resolves against the process working directory, so it reaches the
        // resource folder only when the program is launched from the project root. Files.write
        // with no options creates the file or truncates an existing one, but it does not create
        // folders; a missing parent directory throws NoSuchFileException, and the two later copies
        // are then skipped. trim() drops the newline after the final brace, so the file ends
        // exactly at the closing brace. getBytes("UTF-8") suits this text, whose characters are
        // all ASCII, so each byte matches one character.
        Files.write(Paths.get("src/main/resources/assets/examplemod/animations/entity/hades.animation.json"), animJson.trim().getBytes("UTF-8"));
        // Writes the same trimmed bytes to an absolute path. Because trim and getBytes run again
        // for each call on an unchanged string, the three files match byte for byte. The writes
        // are sequential and not atomic as a group. If this call throws after the previous one
        // succeeded, the resource file already holds the new text while both copies keep their old
        // content or are absent. Re-running the program after fixing the cause brings all three
        // files back in line, since each write truncates before writing.
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades.animation.json"), animJson.trim().getBytes("UTF-8"));
        // Third copy in the same folder under a different name. The content is the full document,
        // so this file also holds fly_walk, idle and stand, not only walk. For timing in walk: the
        // last keyframes fall at 0.85 s in left_arm and at 0.8 s in bone2, bone3 and bone4, while
        // animation_length is 0.95, so every track has no key in its final 0.1 s or more. With
        // linear interpolation between keys, left_leg's x rotation at 0.175 s lies halfway from 8
        // to 3, that is 5.5 degrees. In idle, chest x rotation goes from 0 at 0.0 to -1.5 at 1.0
        // and back to 0 at 2.0, so the two-second loop starts and ends on the same pose.
        Files.write(Paths.get("C:/Users/devuser/Downloads/hades_walk.animation.json"), animJson.trim().getBytes("UTF-8"));
        
        // Reached only when all three Files.write calls returned normally, so it confirms that the
        // bytes were written. It does not check that the JSON parses or that any consumer loads
        // it.
        System.out.println("Exact Animation Written Successfully!");
    }
}
