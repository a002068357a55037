// Stand-in for the B4A ABZipUnzip library (not the maker's code): only ABUnzip, written on java.util.zip.
package com.AB.ABZipUnzip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ABZipUnzip {
    /** Extracts every entry of zipFile into targetDir (created when missing). */
    public void ABUnzip(String zipFile, String targetDir) throws IOException {
        File dir = new File(targetDir);
        dir.mkdirs();
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                File f = new File(dir, e.getName());
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    anywheresoftware.b4a.objects.streams.File.Copy2(zin, out);
                }
            }
        }
    }
}
