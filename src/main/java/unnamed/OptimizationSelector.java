/*
 * Chooses one item name from a list of OptimizationItem by narrowing it in a fixed order:
 * non-negative index, then type 1, then flag 0, then the highest level. The name with the top
 * score wins. Each filter falls back to its input list when nothing matches, so a filter never
 * empties the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class OptimizationSelector {
    private List<OptimizationItem> filterHighestLevel(List<OptimizationItem> items) {
        List<OptimizationItem> itemsHighestLevel = new ArrayList<>();
        // Starting at 0 means level-0 items are kept unless a higher level appears, and negative
        // levels are always skipped. Levels 2,3,3,1 give the two level-3 items.
        int preLevel = 0;
        for (OptimizationItem item : items) {
            if (item.getLevel() > preLevel) {
                itemsHighestLevel.clear();
                preLevel = item.getLevel();
            } else if (item.getLevel() != preLevel) {
                LogHelper.INSTANCE.logInfo("OptimizationCenter", "condition Low level");
                continue;
            }
            itemsHighestLevel.add(item);
        }
        if (!itemsHighestLevel.isEmpty()) {
            return itemsHighestLevel;
        } else {
            // Reached when every level is negative; the input list is returned unfiltered.
            return items;
        }
    }

    private List<OptimizationItem> filterFlagZero(List<OptimizationItem> items) {
        List<OptimizationItem> flagZeroList = new ArrayList<>();
        for (OptimizationItem item : items) {
            if (item.getFlag() == 0) {
                flagZeroList.add(item);
            }
        }
        if (!flagZeroList.isEmpty()) {
            return flagZeroList;
        } else {
            return items;
        }
    }

    private List<OptimizationItem> filterTypeOne(List<OptimizationItem> items) {
        List<OptimizationItem> typeOneList = new ArrayList<>();
        for (OptimizationItem item : items) {
            if (item.getType() == 1) {
                typeOneList.add(item);
            }
        }
        if (!typeOneList.isEmpty()) {
            return typeOneList;
        } else {
            return items;
        }
    }

    private List<OptimizationItem> filterNonNegative(List<OptimizationItem> items) {
        List<OptimizationItem> nonNegative = new ArrayList<>();
        for (OptimizationItem item : items) {
            // Keeps index 0 and above.
            if (item.getIndex() > -1) {
                nonNegative.add(item);
            }
        }
        if (!nonNegative.isEmpty()) {
            return nonNegative;
        } else {
            return items;
        }
    }

    public String selectBestName(List<OptimizationItem> items) {
        List<OptimizationItem> finalOptimizationList = filterNonNegative(items);
        finalOptimizationList = filterTypeOne(finalOptimizationList);
        finalOptimizationList = filterFlagZero(finalOptimizationList);
        finalOptimizationList = filterHighestLevel(finalOptimizationList);

        // Scores start at 0 and ties use >=, so the last item with the top score wins. Scores
        // 5,7,7 return the second 7's name. When every score is negative, or the list is empty,
        // the result is an empty string.
        int maxScore = 0;
        String result = "";
        if (finalOptimizationList.size() > 0) {
            for (OptimizationItem item : finalOptimizationList) {
                if (item.getScore() >= maxScore) {
                    maxScore = item.getScore();
                    result = item.getName();
                }
            }
        }

        return result;
    }
}
