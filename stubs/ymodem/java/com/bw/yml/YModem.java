// Stand-in for the YModem library com.bw.yml, which no registry here serves: a YModem batch
// sender. Each file goes as block 0 (name and size, 128 bytes), then 1024-byte blocks with
// CRC16, then EOT; after the last file an empty block 0 ends the batch. The batch opens with the
// text "Data BOOTLOADER", which asks the receiver into its bootloader; it answers 'C'. The receiver
// drives it with 'C', ACK and NAK, and stops it with CAN; its hold-on byte (DC1, 0x11) is handed
// to the listener.
package com.bw.yml;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class YModem {
    private static final byte SOH = 0x01, STX = 0x02, EOT = 0x04, ACK = 0x06, DC1 = 0x11, NAK = 0x15, CAN = 0x18, C = 0x43;
    private static final byte[] HELLO = "Data BOOTLOADER".getBytes(StandardCharsets.US_ASCII);
    private static final int MAX_ERRORS = 10;

    /** Steps: 0 idle, 1 waiting for 'C' to send a file's block 0, 2 block 0 sent, 3 sending data, 4 EOT sent. */
    private int step;
    private final List<File> files;
    private final int sendSize;
    private final YModemListener listener;
    private final CRC16 crc16 = new CRC16();
    private int fileIndex;
    private byte[] content;
    private int offset;
    private int blockNumber;
    private byte[] lastPacket;
    private int errors;
    private boolean eotAcked;
    private int sentTotal;
    private int total;

    private YModem(Builder builder) {
        files = builder.files;
        sendSize = builder.sendSize;
        listener = builder.listener;
    }

    public void start() {
        total = 0;
        for (File f : files) total += (int) f.length();
        fileIndex = 0;
        sentTotal = 0;
        errors = 0;
        eotAcked = false;
        step = 1;
        listener.onDataReady(HELLO);
    }

    public void stop() {
        step = 0;
    }

    public int currStep() {
        return step;
    }

    public void onReceiveData(byte[] data) {
        for (byte b : data) {
            if (step == 0) return;
            onReceiveByte(b);
        }
    }

    private void onReceiveByte(byte b) {
        if (b == CAN) {
            fail("canceled by the receiver");
        } else if (b == DC1) {
            listener.onDataReady(new byte[]{DC1});
        } else if (b == NAK) {
            if (++errors > MAX_ERRORS) fail("too many errors");
            else if (step == 4 && !eotAcked) send(new byte[]{EOT});
            else if (lastPacket != null) send(lastPacket);
        } else if (b == C) {
            if (step == 1 || (step == 4 && eotAcked)) sendHeader();
            else if (step == 3 && blockNumber == 1 && offset == 0) sendNextBlock();
        } else if (b == ACK) {
            errors = 0;
            if (step == 2) {
                step = 3;
                blockNumber = 1;
                offset = 0;
            } else if (step == 3) {
                sentTotal += Math.min(sendSize, content.length - offset);
                offset += sendSize;
                listener.onProgress(sentTotal, total);
                sendNextBlock();
            } else if (step == 4 && !eotAcked) {
                eotAcked = true;
            } else if (step == 4 && lastPacket != null && lastPacket[0] == SOH) {
                step = 0;
                listener.onSuccess();
            }
        }
    }

    /** Block 0 of the next file, or the empty block 0 that ends the batch. */
    private void sendHeader() {
        byte[] header = new byte[128];
        if (fileIndex < files.size()) {
            File file = files.get(fileIndex++);
            try {
                content = Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                fail("cannot read " + file.getName());
                return;
            }
            byte[] name = file.getName().getBytes(StandardCharsets.UTF_8);
            byte[] size = String.valueOf(content.length).getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(name, 0, header, 0, Math.min(name.length, 100));
            System.arraycopy(size, 0, header, Math.min(name.length, 100) + 1, size.length);
            eotAcked = false;
            step = 2;
        } else {
            step = 4;
        }
        send(block(SOH, 0, header, 0, header.length));
    }

    private void sendNextBlock() {
        if (offset >= content.length) {
            step = 4;
            send(new byte[]{EOT});
            return;
        }
        send(block(STX, blockNumber++, content, offset, Math.min(sendSize, content.length - offset)));
    }

    private byte[] block(byte head, int number, byte[] src, int from, int len) {
        int size = head == SOH ? 128 : 1024;
        byte[] packet = new byte[size + 5];
        packet[0] = head;
        packet[1] = (byte) number;
        packet[2] = (byte) ~number;
        for (int i = 0; i < size; i++) packet[3 + i] = i < len ? src[from + i] : (head == SOH ? 0 : (byte) 0x1A);
        short crc = crc16.calcCRC(packet, 3, 3 + size);
        packet[size + 3] = (byte) (crc >> 8);
        packet[size + 4] = (byte) crc;
        return packet;
    }

    private void send(byte[] packet) {
        lastPacket = packet;
        listener.onDataReady(packet);
    }

    private void fail(String reason) {
        step = 0;
        listener.onFailed(reason);
    }

    public static class Builder {
        private List<File> files = new ArrayList<>();
        private int sendSize = 1024;
        private YModemListener listener;

        public Builder with(Context context) {
            return this;
        }

        public Builder files(List<File> files) {
            this.files = files;
            return this;
        }

        public Builder sendSize(int sendSize) {
            this.sendSize = sendSize;
            return this;
        }

        public Builder callback(YModemListener listener) {
            this.listener = listener;
            return this;
        }

        public YModem build() {
            return new YModem(this);
        }
    }
}
