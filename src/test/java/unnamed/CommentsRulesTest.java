package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The comment counts of the listen module's pages: the comment list's header and the detail page's bottom
 * bar (CommentCountFormatter.formatCommentTimes, formatCommentPerson) count by thousands and millions in English and
 * by ten thousands elsewhere, each with its cap.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsRulesTest {
    /** As the listen start does (HviAbilitySdk.init). */
    @Before
    public void listenStarted() {
        AppContext2.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void countsScaleByThousandsAndMillionsInEnglish() {
        assertEquals("9999", CommentCountFormatter.formatCommentTimes(9999));
        assertEquals("12K+", CommentCountFormatter.formatCommentTimes(12345));
        assertEquals("999K+", CommentCountFormatter.formatCommentTimes(999999));
        assertEquals("2M+", CommentCountFormatter.formatCommentTimes(2500000));
        assertEquals("99M+", CommentCountFormatter.formatCommentTimes(100000000));
        assertEquals("12K+", CommentCountFormatter.formatCommentPerson(12345));
        assertEquals("2M+", CommentCountFormatter.formatCommentPerson(2500000));
        assertEquals("850", CommentCountFormatter.formatCommentPerson(850));
    }

    @Test
    public void countsScaleByTenThousandsElsewhere() {
        assertEquals("9999", CommentCountFormatter.formatCountWan(9999, true));
        assertEquals("2W+", CommentCountFormatter.formatCountWan(25000, true));
        assertEquals("9999W+", CommentCountFormatter.formatCountWan(100000000, true));
    }
}
