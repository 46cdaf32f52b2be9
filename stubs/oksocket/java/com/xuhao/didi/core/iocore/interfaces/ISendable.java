// Stand-in for OkSocket (com.xuhao.didi), which no registry here serves: the one interface the
// app uses, a payload that turns itself into the bytes to send.
package com.xuhao.didi.core.iocore.interfaces;

public interface ISendable {
    byte[] parse();
}
