/*
 * Renders a horizontally scrolling row of book items inside a larger list. createView builds a
 * HorizontalRecyclerView with gaps between items, a snap helper, and a scroll listener that
 * forwards each horizontal scroll to the constructor's visibility source. fillData pushes the
 * model's params, book list and screen type into the nested HorizontalAdapter. The adapter
 * replaces its data only when one of those three changed, and only then does the holder reset the
 * row height and restore the saved scroll position. Each nested item holder sizes its book view
 * from the grid column params and registers it for exposure reporting.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.common.vlayout.BaseRecyclerViewAdapter;
import com.huawei.reader.content.impl.bookstore.HorizontalSnapHelper;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewV;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.HorizontalRecyclerView;

import java.util.List;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 横向书籍
 *
 */
public class HorizontalBookItemHolder extends AbsItemHolder<BookListModel> {

    /**
     * Told via onParentScroll on every scroll of the row.
     */
    @NonNull
    public final ExposureUtil.VisibilitySource listener;
    /**
     * Both stay null until createView runs; fillData returns early while either is null.
     */
    public HorizontalRecyclerView recyclerView;
    public HorizontalAdapter adapter;

    /**
     * 构造器
     *
     * @param context  context
     * @param listener 滚动监听
     */
    public HorizontalBookItemHolder(Context context, @NonNull ExposureUtil.VisibilitySource listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * 创建view
     *
     * @param parent 父级view
     * @return view
     */
    @NonNull
    @Override
    public View createView(@NonNull ViewGroup parent) {
        recyclerView = new HorizontalRecyclerView(parent.getContext());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item but the last gets a gap of getHorizontalScrollGap toward the next
                // item: on its left in RTL layouts, on its right otherwise. The last item gets
                // none, so the row has no trailing gap.
                if (parent.getChildLayoutPosition(view) != state.getItemCount() - 1) {
                    if (RtlUtils.isDirectionRTL()) {
                        outRect.set(CatalogLayoutUtils.getHorizontalScrollGap(),0,0,0);
                    } else {
                        outRect.set(0, 0, CatalogLayoutUtils.getHorizontalScrollGap(), 0);
                    }
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });
        adapter = new HorizontalAdapter();
        recyclerView.setAdapter(adapter);
        // dx and dy are ignored; any scroll, however small, triggers onParentScroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                listener.onParentScroll();
            }
        });
        // A snap helper is attached once for each view this holder creates.
        HorizontalSnapHelper snapHelper = new HorizontalSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        return recyclerView;
    }

    /**
     * 填充数据
     *
     * @param model        数据
     * @param position     位置
     * @param columnData   数据
     */
    @Override
    public void fillData(BookListModel model, int position, @NonNull ColumnData columnData) {
        if (recyclerView == null || adapter == null || model == null) {
            return;
        }
        // True only when the adapter actually replaced its data; re-binding an unchanged model
        // keeps the current height and scroll position.
        boolean needChangeAlbumHeight =
                adapter.updateIfChanged(model.getParams(), model.getBookList(), columnData.getScreenType());
        if (needChangeAlbumHeight) {
            // Any fixed height is reset to WRAP_CONTENT so the row is re-measured for the new
            // items, then the position and offset saved in the model are restored.
            recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            recyclerView.setPositionAndOffset(model.getPositionData(), model.getOffsetData());
        }
    }

    /**
     * The item holders it creates are inner classes, so they read this adapter's columnSource and
     * item count, which only updateIfChanged sets.
     */
    public static class HorizontalAdapter extends BaseRecyclerViewAdapter<GridItem> {

        /** 列表页和内容适配器所需的包装参数 */
        public ContentAdapterParams columnSource;

        /**
         * Starts at -1 and columnSource starts null, so the first updateIfChanged call with a
         * non-null source always replaces the data.
         */
        public int screenType = -1;

        @NonNull
        @Override
        public AbsItemHolder<GridItem> createItemHolder(Context context, int viewType) {
            return new AbsItemHolder<GridItem>(context) {

                public BookItemViewV itemView;

                // The cover stub's height is fixed to maxCoverHeight only when that is positive
                // and the stub has LinearLayout params; the aspect ratio is applied either way.
                private void applyCoverLayout(BookItemViewV itemView, float ratio, int maxCoverHeight) {
                    if (itemView != null) {
                        LinearLayout.LayoutParams params =
                                ViewUtils.getLayoutParams(itemView.getBookStub(), LinearLayout.LayoutParams.class);
                        if (maxCoverHeight > 0 && params != null) {
                            params.height = maxCoverHeight;
                        }
                        itemView.setCoverAspectRatio(ratio);
                    }
                }

                @NonNull
                @Override
                public View createView(@NonNull ViewGroup parent) {
                    itemView = new BookItemViewV(parent.getContext());
                    itemView.setLayoutParams(
                            new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Exposure watching is registered only if columnSource is already set when the
                    // view is created; a later columnSource does not re-register existing views.
                    if (columnSource != null) {
                        ExposureUtil.watch(itemView, columnSource.getVisibilitySource());
                    }
                    return itemView;
                }

                @Override
                public void fillData(GridItem data, int position, @NonNull ColumnData columnData) {

                    // columnSource is null until the first updateIfChanged, so binding before data
                    // arrives draws nothing.
                    if (columnSource == null || data == null || itemView == null) {
                        return;
                    }

                    int edgePadding = CatalogLayoutUtils.getEdgePadding();

                    // The cast holds because createView gave the view RecyclerView.LayoutParams.
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    layoutParams.width = data.getColumnParams().getGridCoverWidth();
                    layoutParams.topMargin = data.getColumnParams().getTopMargin();
                    // Edge padding goes only at the start of the first item and the end of the
                    // last; with 3 items, position 0 gets start padding, position 2 end padding,
                    // position 1 neither. A single item gets both.
                    layoutParams.setMarginStart(position == 0 ? edgePadding : 0);
                    layoutParams.setMarginEnd(position == getItemCount() - 1 ? edgePadding : 0);

                    // 曝光上报时需要的属性
                    data.getSimpleItem().setPosition(position);

                    // 设置曝光监听
                    columnSource.getListener().setTarget(itemView, columnSource.getSimpleColumn(), data.getSimpleItem());

                    // 设置封面高度和宽高比
                    applyCoverLayout(itemView, data.getCoverAspectRatio(), data.getColumnParams().getMaxHeight());

                    // 填充数据 参数(标题行数, 占位图规格, 上报跳转参数, 简版栏目)
                    itemView.fillData(data.getColumnParams().getTitleLines(), data.getColumnParams().getPlaceholderPair(),
                            columnSource, data.getSimpleItem());
                }
            };
        }

        /**
         * 替换了数据时返回 true
         */
        private boolean updateIfChanged(@NonNull ContentAdapterParams columnSource, List<GridItem> list,
                                        int type) {
            // columnSource is compared by identity but the list by equals, so a new params object
            // with identical content still counts as a change.
            if (this.screenType == type && this.columnSource == columnSource && this.getAll().equals(list)) {
                return false;
            }
            this.screenType = type;
            this.columnSource = columnSource;
            // Returning true here makes fillData reset the row's height and scroll position.
            replaceAll(list);
            return true;
        }
    }
}
