/*
 * Protocol constants and byte helpers for messages to and from the device: rates, header offsets,
 * key bit masks and parameter type codes. A packet from addPacketHeader is key, length, CRC-8,
 * then payload. The CRC is computed over the whole message with the CRC byte set to 0 first. In a
 * key byte, the low six bits hold the key, bit 6 the side and bit 7 the multi-packet flag. The
 * fixed-point helpers scale by 1000 by default.
 */
package com.norvavel.cpp.app.data.streaming;

import com.norvavel.cpp.utils.CRC8;
import com.norvavel.cpp.utils.TimeConversionUtil;

public class YrApi {

    public static final boolean USE_FLOAT16 = true;

    public static final int DISPLAY_RATE = 50;
    /**
     * rateToPeriodMs rounds to whole milliseconds.
     */
    public static final int DISPLAY_INTERVAL_MS = TimeConversionUtil.rateToPeriodMs(DISPLAY_RATE);
    /**
     * Math.ceil(1.0) is 1, so one sample is removed.
     */
    public static final int SAMPLES_TO_REMOVE_FROM_QUEUE = (int)Math.ceil(1.0);

    public static final int COMM_PACKET_RATE = 100;
    public static final int COMM_PACKETS_PER_TRANSMISSION_PACKET = 2;
    /**
     * 100 / 2 = 50 transmission packets per second.
     */
    public static final int TRANSMISSION_PACKET_RATE = COMM_PACKET_RATE/COMM_PACKETS_PER_TRANSMISSION_PACKET;
    public static final int COMM_PACKET_INTERVAL_MS = TimeConversionUtil.rateToPeriodMs(COMM_PACKET_RATE);
    public static final int TRANSMISSION_PACKET_INTERVAL_MS = TimeConversionUtil.rateToPeriodMs(TRANSMISSION_PACKET_RATE);

    
    public static class Packet {
        /**
         * Offsets in a framed packet: key at byte 0, payload length at 1, CRC at 2, payload from
         * 3.
         */
        public static final int IDX_KEY = 0;
        public static final int IDX_LEN = 1;
        public static final int IDX_CRC = 2;
        public static final int IDX_DATA = 3;


        //Transmission packet
        public static final int IDX_TRANSMISSION_HEADER = 3;
        /**
         * The transmission header takes bytes 3 and 4, so data starts at byte 5.
         */
        public static final int IDX_TRANSMISSION_DATA = IDX_TRANSMISSION_HEADER+2;
        public static final int LEN_TRANSMISSION_HEADER = 2;

        //Comm packet
        public static final int IDX_PACKET_KEY = 0;
        /**
         * Offsets inside a comm packet: key at 0, timestamp at 1, data from 2.
         */
        public static final int IDX_PACKET_TIMESTAMP = 1;
        public static final int IDX_PACKET_DATA = 2;


        /**
         * Fixed-point scale: 1.234f is sent as 1234.
         */
        public static final float DEFAULT_MULTIPLIER = 1000.0f;

        public static final int SIDE_LEFT = 0;
        public static final int SIDE_RIGHT = 1;

        public static final String PREFIX_LEFT = "L";
        public static final String PREFIX_RIGHT = "R";



    }

    public static class Keys {
        public static final byte KEY_UNKNOWN = 0;

        //Packet keys
        public static final byte KEY_PACKET_MOTOR = 1;
        public static final byte KEY_PACKET_LEG_BOARD = 2;
        public static final byte KEY_PACKET_STATUS = 3;

        public static final byte KEY_PACKET_SELECT = 15;

        //Command keys
        public static final byte KEY_DATA_RECORDER_START = 1;
        /**
         * The command keys use the same numbers, 1 and 2, as KEY_PACKET_MOTOR and
         * KEY_PACKET_LEG_BOARD.
         */
        public static final byte KEY_DATA_RECORDER_STOP = 2;
        public static final byte KEY_COMMAND = 0x04;

        //Param keys
        public static final byte KEY_PARAM_REQUEST = 25;
        public static final byte KEY_PARAM_SET = 26;

        public static final byte KEY_PROTOBUF_REQUEST = 0x05;

        //------------------------------------------------------//
        // Flags to add side and packet info to the key
        public static final int KEY_MASK_COMMON = 0x3F;
        /**
         * Bit 6 marks the side; getSideFromKey shifts it down to 0 or 1.
         */
        public static final int KEY_MASK_SIDE = 0x40; //binary:1000000
        public static final int KEY_MASK_MULTI_PACKET = 0x80; //binary:10000000

        /**
         * Bits 14 and 15 of a 16-bit field.
         */
        public static final int BIT_RECORDING_DONE = 0x4000; //Bit 14 is the recording done bit
        public static final int BIT_RECORDED = 0x8000; //Bit 15 is the data recorded bit

    }

    public static class Types {
        public static final byte PARAM_TYPE_INT8 = 0;
        public static final byte PARAM_TYPE_INT16 = 1;
        public static final byte PARAM_TYPE_INT32 = 2;
        public static final byte PARAM_TYPE_FLOAT = 3;
        public static final byte PARAM_TYPE_BOOL = 4;
        public static final byte PARAM_TYPE_SIGNAL = 5;

        /**
         * Any code not listed returns an empty string.
         */
        public static final String toString(byte type) {
            switch(type) {
                case YrApi.Types.PARAM_TYPE_INT8: return "INT8";
                case YrApi.Types.PARAM_TYPE_INT16: return "INT16";
                case YrApi.Types.PARAM_TYPE_INT32: return "INT32";
                case YrApi.Types.PARAM_TYPE_FLOAT: return "FLOAT";
                case YrApi.Types.PARAM_TYPE_BOOL: return "BOOL";
                case YrApi.Types.PARAM_TYPE_SIGNAL: return "SIGNAL";
                default: return "";
            }
        }
    }

    public static String getPrefixFromSide(int side) {
        // Any side other than SIDE_RIGHT gets the left prefix.
        return (side == YrApi.Packet.SIDE_RIGHT) ? YrApi.Packet.PREFIX_RIGHT : YrApi.Packet.PREFIX_LEFT;
    }

    /**
     * Returns a new array with the key in front, e.g. key 3 and {7, 8} give {3, 7, 8}.
     */
    public static byte[] addKey(byte[] txArray, byte key) {
        int idxOffset = 1;
        byte[] msg = new byte[txArray.length+idxOffset];
        msg[0] = key;
        for (int i = 0; i < txArray.length; i++) {
            msg[i+idxOffset] = txArray[i];
        }
        return msg;
    }

    public static byte addSideToKey(byte key, byte side) {
        // A nonzero side sets bit 6, e.g. key 1 becomes 0x41. Side 0 returns the key unchanged, so
        // a side bit that is already set stays set.
        if (side == 0) {
            return key;
        }
        return (byte)(key | YrApi.Keys.KEY_MASK_SIDE);
    }

    public static int getSideFromKey(byte key) {
        // Example: 0x41 gives 1. The mask keeps only bit 6, so a key with bit 7 set still yields 0
        // or 1.
        return (key & YrApi.Keys.KEY_MASK_SIDE) >> 6;
    }

    public static float convertToFloat(short val) {
        return convertToFloat(val, YrApi.Packet.DEFAULT_MULTIPLIER);
    }
    public static float convertToFloat(short val, float multiplier) {
        // Example: 1234 with the default multiplier gives 1.234f.
        return val/multiplier;
    }

    public static short convertToShort(float val) {
        return convertToShort(val, YrApi.Packet.DEFAULT_MULTIPLIER);
    }
    public static short convertToShort(float val, float multiplier) {
        // The rounded int is cut to 16 bits, so results outside the short range wrap. With the
        // default multiplier, 40.0f gives 40000, which becomes -25536.
        return (short)Math.round(val*multiplier);
    }
    /**
     * Example: bytesToShort(0x34, 0x12) gives 0x1234.
     */
    public static short bytesToShort(byte byte1, byte byte2) {
        // byte1 is the low byte, byte2 the high byte
        return (short) ((byte1 & 0xFF) + ((byte2 & 0xFF) << 8));
    }
    /**
     * Writes the high byte first, the reverse of bytesToShort's argument order: 0x1234 gives
     * {0x12, 0x34}.
     */
    public static byte[] shortToBytes(short val) {
        return new byte[]{
                (byte)((val & 0xFF00) >> 8),
                (byte)(val & 0x00FF),
        };
    }

    public static byte[] addPacketHeader(byte key, byte[] txArray) {
        int idxOffset = YrApi.Packet.IDX_DATA;
        byte[] msg = new byte[txArray.length+idxOffset];
        msg[YrApi.Packet.IDX_KEY] = key;
        msg[YrApi.Packet.IDX_CRC] = 0;
        // The length is stored in one byte, so payloads longer than 255 bytes wrap in this field;
        // for example, 256 is stored as 0.
        msg[YrApi.Packet.IDX_LEN] = (byte)txArray.length;
        for (int i = 0; i < txArray.length; i++) {
            msg[i+idxOffset] = txArray[i];
        }
        // CRC byte 2 is set to 0 before the checksum is computed over the whole message, and only
        // then filled in.
        msg[YrApi.Packet.IDX_CRC] = CRC8.arrayUpdate(msg);
        return msg;
    }

    //Build a file packet from byte array
    public static byte[] addFilePacketHeader(byte key, byte[] txArray) {
        // File packet layout: key, length, CRC, then a version byte of 0 and sequence bytes 1 and
        // 0 at offsets 3 to 5, with the payload from offset 6. The length field is the payload
        // size plus 1.
        int idxOffset = 6;
        byte[] msg = new byte[txArray.length+idxOffset];
        msg[YrApi.Packet.IDX_KEY] = key;
        msg[YrApi.Packet.IDX_CRC] = 0; //crc
        msg[YrApi.Packet.IDX_LEN] = (byte)(txArray.length + 1);
        msg[3] = 0; //version
        msg[4] = 1; //seq cnt
        msg[5] = 0; //seq cnt


        for (int i = 0; i < txArray.length; i++) {
            msg[i+idxOffset] = txArray[i];
        }
        msg[YrApi.Packet.IDX_CRC] = CRC8.arrayUpdate(msg);
        return msg;
    }

    //Allow setting multiple keys
    public static byte[] addPacketHeader(byte key, byte key2, byte key3, byte[] txArray) {

        // key2 and key3 go at offsets 3 and 4, and the payload starts at offset 5. The length
        // field counts only the payload.
        int idxOffset = YrApi.Packet.IDX_DATA+2;
        byte[] msg = new byte[txArray.length+idxOffset];
        msg[YrApi.Packet.IDX_KEY] = key;
        msg[YrApi.Packet.IDX_CRC] = 0;
        msg[YrApi.Packet.IDX_LEN] = (byte)txArray.length;
        msg[YrApi.Packet.IDX_LEN+2] = key2;
        msg[YrApi.Packet.IDX_LEN+3] = key3;
        for (int i = 0; i < txArray.length; i++) {
            msg[i+idxOffset] = txArray[i];
        }
        msg[YrApi.Packet.IDX_CRC] = CRC8.arrayUpdate(msg);
        return msg;
    }

}
