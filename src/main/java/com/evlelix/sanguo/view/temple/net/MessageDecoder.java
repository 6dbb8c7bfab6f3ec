/*
 * Splits the incoming byte stream into CommunicationItem frames. Each frame holds a 4-byte length,
 * a 4-byte command id and the payload, the same layout MessageEncoder writes.
 */
package com.evlelix.sanguo.view.temple.net;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class MessageDecoder extends CumulativeProtocolDecoder {


    @Override
    protected boolean doDecode(IoSession ioSession, IoBuffer ioBuffer, ProtocolDecoderOutput protocolDecoderOutput) throws Exception {
        // Proceeds only once the 4-byte length prefix and that many following bytes are buffered,
        // with the length limited to 80 KiB; returning false keeps partial data until the next
        // read.
        if (ioBuffer.prefixedDataAvailable(4, 1024 * 80)) {
            int totalLength = ioBuffer.getInt();

            // 消息id
            int cmdId = ioBuffer.getInt();
            // The length field counts the command id, so a length of 10 leaves 6 payload bytes.
            int contentLen = totalLength - 4;

            byte[] cmdData = new byte[contentLen];
            ioBuffer.get(cmdData, 0, contentLen);

            // 解析后写入输出
            protocolDecoderOutput.write(CommunicationItem.create(cmdId, contentLen, cmdData));
            // Returning true lets the base decoder call again while bytes remain, so several
            // frames from one read are all decoded.
            return true;
        }
        return false;
    }
}
