/*
 * Turns each outgoing CommunicationItem into one length-prefixed frame that MessageDecoder can
 * split again, and logs the resulting bytes as hex.
 */
package com.evlelix.sanguo.view.temple.net;

import java.util.logging.Logger;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class MessageEncoder implements ProtocolEncoder {

    private static final Logger logger = Logger.getLogger(MessageEncoder.class.getSimpleName());

    @Override
    public void encode(IoSession ioSession, Object o, ProtocolEncoderOutput protocolEncoderOutput) throws Exception {
        logger.info("#############字符编码############");
        CommunicationItem item = (CommunicationItem) o;

        // 要申请分配的内存大小(cmdId + cmdData)
        int bufferLength = 4;
        // The length field covers the 4-byte command id plus the payload; a zero or negative
        // cmdDataLength adds nothing, and then no payload bytes are written.
        if (item.getCmdDataLength() > 0) {
            bufferLength += item.getCmdDataLength();
        }

        // 申请消息内容的缓存区 (消息总长度 4 + 消息ID 4 + 消息内容长度)
        IoBuffer ioBuffer = IoBuffer.allocate(bufferLength + 4, false);
        ioBuffer.putInt(bufferLength);
        ioBuffer.putInt(item.getCmdId());

        // Copies cmdDataLength bytes, so that value must not exceed the length of the cmdData
        // array.
        if (item.getCmdDataLength() > 0)
            ioBuffer.put(item.getCmdData(), 0, item.getCmdDataLength());
        // flip sets the limit to the bytes written and rewinds the position, so the frame is read
        // from its start.
        ioBuffer.flip();
        protocolEncoderOutput.write(ioBuffer);
        logger.info(ioBuffer.getHexDump());
    }

    @Override
    public void dispose(IoSession ioSession) throws Exception {

    }
}
