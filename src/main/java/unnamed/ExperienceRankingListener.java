/*
 * Callback that receives a ranking result as a string and a list of RowList rows.
 */
package unnamed;

import java.util.ArrayList;

public interface ExperienceRankingListener {
    public void onExperienceRanking(String str);

    public void onSlide(ArrayList<RowList> arrayList);
}
