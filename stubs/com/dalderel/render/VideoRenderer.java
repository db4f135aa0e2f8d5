// Stand-in for the video renderer, which is not rebuilt: it copies the project's video.
package com.dalderel.render;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class VideoRenderer {

    public static File render(File source, File folder, int resolution, int preset, int mode, boolean draft) throws IOException {
        File output = new File(folder, "export_" + resolution + "p_" + preset + "_" + mode + ".mp4");
        Files.copy(source.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return output;
    }
}
