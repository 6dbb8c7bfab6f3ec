/*
 * Supplies the frame codec for ConnectionManager's filter chain and returns a fresh MessageDecoder
 * or MessageEncoder on each call, so decoders and encoders never share state.
 */
package com.evlelix.sanguo.view.temple.net;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class MessageCodecFactory implements ProtocolCodecFactory {
    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return new MessageDecoder();
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return new MessageEncoder();
    }
}
