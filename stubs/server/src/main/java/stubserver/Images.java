package stubserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in server part: the image hosts. An upload is served back from the data folder; any other
 * image path (the seed's URLs, the code's own picture links) gets a placeholder PNG of one solid
 * colour taken from the file name.
 */
final class Images {
    static boolean isImage(String path) {
        return path.toLowerCase().matches(".*\\.(png|jpe?g|gif)");
    }

    static Router.Raw serve(Store store, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        Path upload = store.dataDir().resolve("upload").resolve(name);
        if (path.startsWith("/upload/") && Files.isRegularFile(upload)) {
            return new Router.Raw(name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(upload));
        }
        return new Router.Raw("image/png", png(name.hashCode()));
    }

    /** A 96x96 RGB PNG filled with a mid-bright colour made from seed. */
    static byte[] png(int seed) throws IOException {
        int size = 96, row = 1 + 3 * size;
        byte[] pixels = new byte[size * row];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % row;
            pixels[i] = x == 0 ? 0 : (byte) (64 + ((seed >> (8 * ((x - 1) % 3))) & 0x9f));
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(zipped)) {
            d.write(pixels);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(ISO_8859_1));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
