package com.norvavel.cpp.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Legacy DFU: holds a firmware image split into fixed-size packets. The metadata announces the
 * image (size, packet count, packet size); the device then asks for each packet by index.
 */
public class FirmwareManager {
    public static final int PACKET_SIZE = 128;
    private static final FirmwareManager sSoleInstance = new FirmwareManager();

    private byte[] image = new byte[0];

    private FirmwareManager() {
    }

    public static FirmwareManager getInstance() {
        return sSoleInstance;
    }

    public void loadFile(File file) {
        try {
            image = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            image = new byte[0];
            throw new UncheckedIOException(e);
        }
    }

    public int getNumPackets() {
        return (image.length + PACKET_SIZE - 1) / PACKET_SIZE;
    }

    /** [image size int32, packet count uint16, packet size uint16], little endian. */
    public byte[] getMetadataBuffer() {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(image.length)
                .putShort((short) getNumPackets())
                .putShort((short) PACKET_SIZE)
                .array();
    }

    /** [index uint16, data...], or null past the last packet. */
    public byte[] getByteBuffer(int packetIndex) {
        if (packetIndex < 0 || packetIndex >= getNumPackets()) {
            return null;
        }
        int from = packetIndex * PACKET_SIZE;
        byte[] data = Arrays.copyOfRange(image, from, Math.min(from + PACKET_SIZE, image.length));
        return ByteBuffer.allocate(2 + data.length).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) packetIndex).put(data).array();
    }
}
