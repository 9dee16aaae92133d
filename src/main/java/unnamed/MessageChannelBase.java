/*
 * Stores the message context and the event/response converter that a MessageChannel implementation
 * needs and returns them through getters. Subclasses supply the rest of the channel's behavior.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

public abstract class MessageChannelBase<iE extends InnerEvent, iR extends HttpResponse3, oE, oR> implements MessageChannel<iE, iR> {
    public final EmptyAoSubclass messageContext;
    /**
     * The converter's four type parameters tie the incoming event and response types to the
     * outgoing ones.
     */
    public final EventRespConverter<iE, iR, oE, oR> messageConvertor;

    public MessageChannelBase(EmptyAoSubclass messageContext, EventRespConverter<iE, iR, oE, oR> messageConvertor) {
        this.messageContext = messageContext;
        this.messageConvertor = messageConvertor;
    }

    @Override
    public EmptyAoSubclass getMessageContext() {
        return messageContext;
    }

    public EventRespConverter<iE, iR, oE, oR> getMessageConvertor() {
        return messageConvertor;
    }
}
