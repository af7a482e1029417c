package com.cyvonex.app.dbyencrypt;

/**
 * Stand-in for the third-party replay provider's (DBY) decryption library of recording info, which
 * no registry serves. No cipher is written: the data is handed on as it is, so a server that sends
 * the zip unencrypted (the local test server) is read as such.
 */
public class DBDecoder {

    public byte[] decodeData(String roomId, byte[] data) {
        return data;
    }
}
