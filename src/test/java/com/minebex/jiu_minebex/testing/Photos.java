package com.minebex.jiu_minebex.testing;

import android.os.Environment;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/** Photos on the device for the screens that pick pictures. */
public final class Photos {
    private Photos() {
    }

    /** Small PNG photos, as the camera leaves them in the device's Pictures folder (where the image picker looks). */
    public static List<File> takePhotos(String... names) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        List<File> photos = new ArrayList<>();
        int shade = 40;
        for (String name : names) {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(shade, 120, 200 - shade));
            g.fillRect(0, 0, 64, 48);
            g.dispose();
            shade += 60;
            File file = new File(dir, name + ".png");
            ImageIO.write(image, "png", file);
            photos.add(file);
        }
        return photos;
    }
}
