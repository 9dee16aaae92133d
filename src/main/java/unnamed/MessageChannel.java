package unnamed;

import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

import java.io.IOException;

/**
 * A channel that sends an event and answers its response; PooledHttpAccessor runs it on its pools
 * and aborts it through its message context (MessageChannelBase, HttpMessageSender).
 *
 * @param <E> the request event
 * @param <R> the response
 */
public interface MessageChannel<E extends InnerEvent, R extends HttpResponse3> {
    R send(E event) throws IOException, ParameterException;

    HttpContext getMessageContext();
}
