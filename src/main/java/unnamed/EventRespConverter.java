package unnamed;

import com.huawei.hvi.ability.component.exception.ParameterException;

import java.io.IOException;

/**
 * Event and resp data conversion and check results
 *
 * @param <InEvent>   Pre process event
 * @param <InResp>    Pre process response
 * @param <OutEvent>  After processing event
 * @param <OutResp>   After processing response
 */
public interface EventRespConverter<InEvent, InResp, OutEvent, OutResp> {
    /**
     * Converts the incoming event
     *
     * @param inEvent The object before conversion
     * @return The converted object
     * @throws IOException        Conversion exception
     * @throws ParameterException Object parsing failed
     */
    OutEvent convertEvent(InEvent inEvent) throws IOException, ParameterException;

    /**
     * Converts the processed response back
     *
     * @param outResp The object before conversion
     * @return The converted object
     * @throws IOException Conversion exception
     */
    InResp convertResp(OutResp outResp) throws IOException;

    /**
     * Check results after processing
     *
     * @param inEvent  Pre process event
     * @param inResp   Pre process response
     */
    void checkResp(InEvent inEvent, InResp inResp);
}
