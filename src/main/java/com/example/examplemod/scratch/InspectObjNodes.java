/*
 * Scans an OBJ file line by line, prints the first 25 object or group declarations, then prints
 * how many there were in total.
 */
package com.example.examplemod.scratch;

import java.io.BufferedReader;
import java.io.FileReader;

public class InspectObjNodes {
    public static void main(String[] args) throws Exception {
        BufferedReader br = new BufferedReader(new FileReader("C:/Users/devuser/Downloads/model.obj"));
        String line;
        int count = 0;
        while ((line = br.readLine()) != null) {
            if (line.startsWith("o ") || line.startsWith("g ")) {
                // The cap limits only the output; count keeps rising past 25, so the final total
                // stays exact.
                if (count < 25) {
                    System.out.println(line);
                }
                count++;
            }
        }
        br.close();
        System.out.println("Total nodes in model.obj: " + count);
    }
}
