/*
 * Shows a bottom-sheet order dialog for buying book chapters, either by picking a grade tile or
 * for a chapter selection made before the dialog opened. onCreate checks that the shared
 * PurchaseHelper belongs to this fragment's tag, then loads the product and both grade lists from
 * its price response and sorts them. onCreateView inflates the layout into a FrameLayout, and
 * setContentView binds the views, builds the tiles and shows a first price. A tapped grade asks
 * PurchaseManager for new pricing, and the public computePrice, setPrice and
 * hideAllPriceAndComputingState switch the price area between its computing, priced and "--"
 * states. The computing and priceHidden flags record that state, so onConfigurationChanged can
 * redraw it after a locale or size change.
 */
package com.huawei.reader.purchase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.ShoppingGrade;
import com.huawei.reader.purchase.impl.PurchaseOtherChapterActivity;
import com.huawei.reader.purchase.impl.R;
import com.huawei.reader.purchase.ui.order.BatchPurchaseRuleBottomDialog;
import com.huawei.reader.purchase.ui.order.CommonBottomSheetDialog;
import com.huawei.reader.purchase.ui.order.CommonBottomSheetDialogFragment;
import com.huawei.reader.purchase.ui.order.view.CornerMarkTextView;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MoneyFormatter;
import unnamed.ChapterPurchaseLoader;
import unnamed.StringUtils;
import unnamed.RtlUtils;
import unnamed.NetworkUtils;
import unnamed.SafeClickListener;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.PurchaseManager;
import unnamed.NumberUtils;
import com.huawei.reader.purchase.ui.order.util.PurchaseUtil;
import unnamed.TextViewUtils;
import unnamed.PurchaseParams;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.ResourceUtils;
import unnamed.PurchaseHelper;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.FontUtils;

public class PurchaseDialogFragment extends CommonBottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Gap in pixels between tiles in a row and between rows of tiles; onCreate and
     * refreshGradeItems also take it twice off the screen width when sizing tiles.
     */
    public static final int gradeSpacing = ResourceUtils.getDimensionPixelSize(R.dimen.hr_padding_between_item);

    /**
     * Inner padding on every side of a tile, 4dp converted to pixels.
     */
    public static final int cornerPadding = ResourceUtils.dp2Px(4.0f);

    /**
     * Tile width: the screen width less two side paddings and two gaps, split into three; tile
     * height is this divided by 1.73. For example 1080 px, 48 px side padding and 24 px gap give
     * (1080 - 96 - 48) / 3 = 312 wide and (int) (312 / 1.73) = 180 high.
     */
    public int gradeWidth;

    /**
     * Taken at construction; onCreate sets it to null when it is absent or was opened for another
     * tag, and setContentView then skips binding.
     */
    public PurchaseHelper purchaseHelper = PurchaseHelper.getValidInstance();

    public PurchaseManager purchaseManager;

    /**
     * Built in onCreateDialog; the batch rule dialog reads its peek height and refreshDialogLayout
     * resizes it.
     */
    public CommonBottomSheetDialog dialog;

    /**
     * Grades shown as tiles, sorted by amount in onCreate; tile positions index into this list.
     */
    public List<ShoppingGrade> gradeList;

    /**
     * Every grade, also sorted by amount; used only to build the reminder about the next grade's
     * discount.
     */
    public List<ShoppingGrade> allGradeList;

    /**
     * Amount shown struck through as the pre-discount price; passed to
     * MoneyFormatter.changeFen2Yuan for display.
     */
    public int totalPrice;

    /**
     * Amount shown as the final price and amount to pay, and handed to PurchaseManager.doPurchase.
     */
    public int promotionPrice;

    /**
     * Grade the pay button buys; stays null until a default or tapped tile is selected.
     */
    public ShoppingGrade selectedGrade;

    public View selectedGradeView;

    /**
     * True from computePrice until refreshPriceViews or hideAllPriceAndComputingState; it stops
     * computePrice from running twice and onConfigurationChanged from redrawing prices
     * mid-request.
     */
    public boolean computing;

    /**
     * True only after hideAllPriceAndComputingState, until computePrice or refreshPriceViews
     * clears it.
     */
    public boolean priceHidden;

    /**
     * Each tile view mapped to its grade; the "other chapters" tile maps to null.
     * refreshGradeItems uses it to restyle and relabel every tile.
     */
    public Map<CornerMarkTextView, ShoppingGrade> gradeViewMap = new HashMap<>();

    public Product product;

    public TextView orderTitleView;

    public ImageView closeButton;

    public TextView bookNameView;

    public TextView chapterDescView;

    public TextView batchRuleView;

    public TextView nextGradeReminderView;

    public LinearLayout gradeLayout;

    public TextView priceBeforeDiscountTipView;

    public TextView priceBeforeDiscountView;

    public TextView finalPriceView;

    public TextView needPayTipView;

    public TextView needPaySubTipView;

    public TextView needPayView;

    public TextView computePriceView;

    public TextView computeFinalPriceView;

    public HwButton payButton;

    /**
     * Inflated order layout, attached to container by setContentView.
     */
    public View rootView;

    /**
     * Empty frame returned from onCreateView; setContentView puts rootView inside it.
     */
    public FrameLayout container;

    /**
     * Creation time as text, used as the fragment tag for the batch rule dialog.
     */
    public String fragmentTag = String.valueOf(System.currentTimeMillis());

    /**
     * True while the grade layout is first built. It stops the default selection made then from
     * triggering a pricing request.
     */
    public boolean initialSelection;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the sheet style before the dialog is created in onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.SheetDialog);

        // helper不可用或tag不一致时关闭弹窗
        if (purchaseHelper == null || !purchaseHelper.getFragmentTag().equals(getTag())) {
            Logger.w("Purchase_PurchaseDialogFragment", "helper is null or tag unequal");
            // With the helper null, setContentView adds and binds nothing even if the view is
            // still created.
            purchaseHelper = null;
            dismissAllowingStateLoss();
            return;
        }

        // Set before the tiles are built, so that the default tile selected in addGradeItemView
        // does not start a pricing request.
        initialSelection = true;
        purchaseManager = new PurchaseManager(purchaseHelper, this);
        product = purchaseHelper.getProduct();
        // getNonNullList lets the later loops and size checks run when the response has no grades.
        gradeList = CollectionUtils.getNonNullList(purchaseHelper.getGetBookPriceResp().getShoppingGrades());
        allGradeList = CollectionUtils.getNonNullList(purchaseHelper.getGetBookPriceResp().getAllShoppingGrades());
        // 按章节数排序
        PurchaseUtil.sortGradeListByAmount(gradeList, true, true);
        PurchaseUtil.sortGradeListByAmount(allGradeList, true, true);

        int side = ResourceUtils.getDimensionPixelSize(R.dimen.hr_padding_side);
        // Same formula as refreshGradeItems, which recomputes it after a configuration change.
        int spaceWidth = (getResources().getDisplayMetrics().widthPixels - side - side - gradeSpacing * 2);
        gradeWidth = spaceWidth / 3;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cancel by back or outside touch also cancels the helper and tells PurchaseManager; the
        // close button instead calls only purchaseHelper.cancel().
        dialog = new CommonBottomSheetDialog(getContext(), R.style.SheetDialog) {
            @Override
            public void cancel() {
                super.cancel();
                purchaseHelper.cancel();
                purchaseManager.onCancel();
            }
        };
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The container has to exist before setContentView, which clears it and adds rootView.
        this.container = new FrameLayout(inflater.getContext());
        // Inflated with no parent; its layout params come from the container when setContentView
        // adds it.
        rootView = inflater.inflate(R.layout.purchase_dialog_purchase, null);
        setContentView(rootView);
        return this.container;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // Resets every resource-backed text so a locale change shows up without rebuilding the
        // view.
        orderTitleView.setText(R.string.str_order_book_orders);
        batchRuleView.setText(R.string.purchase_batch_purchase_rule);
        PurchaseParams purchaseParams = purchaseHelper.getPurchaseParams();
        // Same two modes as bindViews: no chapter serials shows the start chapter, otherwise the
        // count of chosen chapters and the next-grade reminder.
        if (CollectionUtils.isEmpty(purchaseParams.getChapterSerials())) {
            Logger.w("Purchase_PurchaseDialogFragment",
                    "onConfigurationChanged purchaseParams.getChapterSerials() is empty");
            showChapterDesc();
        } else {
            ChapterPurchaseLoader chapters = purchaseHelper.getChapters();
            int size = purchaseParams.getChapterSerials().size();
            chapterDescView.setText(ResourceUtils.getString(R.string.purchase_choose_chapters, size));
            chapterDescView.append(" ");
            int totalNumbers = chapters.getChapterInfoList().size();
            chapterDescView
                    .append(ResourceUtils.getQuantityString(R.plurals.common_total_of_episodes, totalNumbers,
                            totalNumbers));
            // 获取买点阶梯标语
            String reminder = PurchaseUtil.getNextGradeDiscountReminder(allGradeList, size, false);
            if (StringUtils.isNotBlank(reminder)) {
                ViewUtils.setVisibility(nextGradeReminderView, View.VISIBLE);
                TextViewUtils.setText(nextGradeReminderView, reminder);
            } else {
                ViewUtils.setVisibility(nextGradeReminderView, View.GONE);
            }
        }

        priceBeforeDiscountTipView.setText(R.string.str_order_price);
        needPayTipView.setText(R.string.str_order_need_pay);
        needPaySubTipView.setText(R.string.purchase_price_tips);
        // A pending request keeps its computing texts, a hidden price keeps "--", and only a
        // settled price is redrawn from totalPrice and promotionPrice.
        if (priceHidden) {
            hideAllPriceAndComputingState();
        } else if (!computing) {
            refreshPriceViews();
        }
        payButton.setText(R.string.purchase_immediate_payment);
        // Tiles are resized to the new screen width and relabelled before the sheet height is
        // refreshed.
        refreshGradeItems();
        refreshDialogLayout();
    }

    private void initGradeLayout(View container) {
        // Only this path makes the grade area visible; when chapter serials are given, bindViews
        // never calls it.
        gradeLayout = container.findViewById(R.id.ll_grade);
        ViewUtils.setVisibility(gradeLayout, true);
        // With no grades no tiles are built, not even "other chapters", so selectedGrade stays
        // null.
        if (CollectionUtils.isEmpty(gradeList)) {
            Logger.w("Purchase_PurchaseDialogFragment", "initGradeLayout gradeList is empty");
            return;
        }
        // every line have three items.
        for (int i = 0; i < gradeList.size() + 1; i += 3) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get a top margin, so the grid starts flush with the
            // layout.
            if (gradeLayout.getChildCount() > 0) {
                params.topMargin = gradeSpacing;
            }
            gradeLayout.addView(linearLayout, params);
            for (int j = 0; j < 3; j++) {
                final int position = i + j;
                if (position < gradeList.size() + 1) {
                    addGradeItemView(linearLayout, position);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Finds the unit price, then the total. The promotion's price is used, or its discount price
     * when its type is 3, and either falls back to the product price if it cannot be parsed. A
     * grade in further-discount mode costs unit price times amount, such as 20 × 10 = 200;
     * otherwise the response's total is used as is.
     */
    private void initPrice(ShoppingGrade selectShoppingGrade) {
        Promotion promotion = product.getPromotion();
        int originPrice = product.getPrice();
        int discountPrice;
        if (promotion != null) {
            discountPrice = NumberUtils.parseInt(promotion.getPrice(), originPrice);
            if (promotion.getPromotionType() == 3) {
                discountPrice = NumberUtils.parseInt(promotion.getDiscountPrice(), originPrice);
            }
        } else {
            discountPrice = originPrice;
            Logger.e("Purchase_PurchaseDialogFragment", "initPrice promotion is null");
        }
        if (PurchaseUtil.currentGradeIsInFurtherDiscountMode(selectShoppingGrade)) {
            totalPrice = discountPrice * selectShoppingGrade.getAmount();
        } else {
            totalPrice = purchaseHelper.getGetBookPriceResp().getTotal();
        }
        // The price to pay always comes from the price response, whichever way the total was
        // found.
        promotionPrice = purchaseHelper.getGetBookPriceResp().getPromotionPrice();
    }

    @Override
    public void onClick(View view) {
        handleClick(view);
    }

    private void bindViews(View view) {
        // Claims every gesture that starts on the sheet's own area, by returning true on
        // ACTION_DOWN.
        view.setOnTouchListener(new DownTouchListener());
        PurchaseParams purchaseParams = purchaseHelper.getPurchaseParams();
        ChapterPurchaseLoader chapters = purchaseHelper.getChapters();

        orderTitleView = view.findViewById(R.id.tv_book_order);
        closeButton = view.findViewById(R.id.iv_close);
        bookNameView = view.findViewById(R.id.tv_book_name);
        chapterDescView = view.findViewById(R.id.tv_chapter_desc);
        batchRuleView = view.findViewById(R.id.tv_batch_purchase_rule);
        nextGradeReminderView = view.findViewById(R.id.tv_purchase_next_grade_reminder);
        priceBeforeDiscountTipView = view.findViewById(R.id.tv_price_before_discount_tip);
        priceBeforeDiscountView = view.findViewById(R.id.tv_price_before_discount);
        finalPriceView = view.findViewById(R.id.tv_price_final);
        needPayTipView = view.findViewById(R.id.tv_need_pay_tip);
        needPaySubTipView = view.findViewById(R.id.tv_need_pay_sub_tip);
        needPayView = view.findViewById(R.id.tv_need_pay);
        payButton = view.findViewById(R.id.btn_purchase);
        computePriceView = view.findViewById(R.id.purchase_by_chapter_compute_price);
        computeFinalPriceView = view.findViewById(R.id.purchase_by_chapter_compute_final_price);

        FontUtils.setHwChineseMediumFonts(orderTitleView);
        FontUtils.setHwChineseMediumFonts(bookNameView);
        FontUtils.setHwChineseMediumFonts(payButton);
        FontUtils.setHwChineseMediumFonts(computeFinalPriceView);

        // 章节描述单行显示
        chapterDescView.setSingleLine();

        ShoppingGrade temSelectShoppingGrade;

        // No chapter serials means the buyer picks a grade tile; then the grade chosen while the
        // tiles were built is the one priced.
        if (CollectionUtils.isEmpty(purchaseParams.getChapterSerials())) {
            showChapterDesc();
            initGradeLayout(view);
            // Cleared here too, for when no tile has the default flag, so that the first tap still
            // requests pricing.
            initialSelection = false;
            temSelectShoppingGrade = selectedGrade;
        } else {
            int size = purchaseParams.getChapterSerials().size();
            chapterDescView.setText(ResourceUtils.getString(R.string.purchase_choose_chapters, size));
            chapterDescView.append(" ");
            int totalNumbers = chapters.getChapterInfoList().size();
            chapterDescView.append(ResourceUtils
                    .getQuantityString(R.plurals.common_total_of_episodes, totalNumbers, totalNumbers));
            // With chapters already chosen, the grade is looked up from their count instead of
            // from a tile, and no tiles are built.
            temSelectShoppingGrade =
                    PurchaseUtil.getCurrentGrade(gradeList, size);

            // 获取买点阶梯标语
            String reminder = PurchaseUtil.getNextGradeDiscountReminder(allGradeList, size, false);
            if (StringUtils.isNotBlank(reminder)) {
                ViewUtils.setVisibility(nextGradeReminderView, View.VISIBLE);
                TextViewUtils.setText(nextGradeReminderView, reminder);
            } else {
                ViewUtils.setVisibility(nextGradeReminderView, View.GONE);
            }
        }
        // 初始化原价
        initPrice(temSelectShoppingGrade);
        refreshPriceViews();

        // 划上划线
        priceBeforeDiscountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        closeButton.setOnClickListener(this);
        batchRuleView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    Logger.w("Purchase_PurchaseDialogFragment", "activity is null");
                    return;
                }
                if (dialog == null) {
                    Logger.w("Purchase_PurchaseDialogFragment", "purchase dialog is null!");
                    return;
                }
                // The rule sheet gets the order sheet's current peek height.
                BatchPurchaseRuleBottomDialog dialog2 =
                        BatchPurchaseRuleBottomDialog.newInstance(dialog.getDialogPeekHeight());
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.add(dialog2, fragmentTag);
                // Allowing state loss means a tap after the activity saved its state does not
                // throw.
                transaction.commitAllowingStateLoss();
            }
        });
        payButton.setOnClickListener(this);
    }

    /**
     * Writes the start label with its colons removed, a space, then ": " and the chapter name when
     * one is found, giving "label : name".
     */
    private void showChapterDesc() {
        PurchaseParams purchaseParams = purchaseHelper.getPurchaseParams();
        ChapterPurchaseLoader chapters = purchaseHelper.getChapters();

        // 开始章节：xxx
        String startEpisodes = ResourceUtils.getString(R.string.purchase_start_episodes);
        String temStartEpisodes = startEpisodes.replace(":", "");
        chapterDescView.setText(temStartEpisodes);
        chapterDescView.append(" ");

        ChapterInfo chapterInfo;
        List<Integer> needBuyChapterSerials = purchaseHelper.getGetBookPriceResp().getNeedBuyChapterSerials();
        // Describes the first chapter the response says must be bought; with none listed, the
        // chapter the reader is on.
        if (!CollectionUtils.isEmpty(needBuyChapterSerials)) {
            // 取需要购买的第一章
            int needBuyChapterSerial = needBuyChapterSerials.get(0);
            chapterInfo = chapters.getChapterInfo(needBuyChapterSerial);
        } else {
            chapterInfo = chapters.getChapterInfo(purchaseParams.getCurrentChapterSerial());
        }

        if (chapterInfo != null) {
            String chapterName = chapterInfo.getChapterName();
            if (chapterName != null) {
                chapterDescView.append(":");
                chapterDescView.append(" ");
                chapterDescView.append(chapterName);
            } else {
                Logger.e("Purchase_PurchaseDialogFragment", "setChapterDescWhenNoSelected chapterName is null");
            }
        } else {
            Logger.e("Purchase_PurchaseDialogFragment", "setChapterDescWhenNoSelected chapterInfo is null");
        }
    }

    /**
     * 添加档位item
     *
     * @param linearLayout 所在行
     * @param position     position
     */
    private void addGradeItemView(LinearLayout linearLayout, int position) {
        CornerMarkTextView gradeItemView = createGradeItemView(linearLayout.getContext());
        // Height is the tile width divided by 1.73, the same ratio createGradeItemView forces in
        // onMeasure.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gradeWidth, (int) (gradeWidth / 1.73f));
        // Only columns 0 and 1 of each row get a gap; the third column ends at the edge. In a
        // right-to-left layout columns run the other way, so the gap goes on the left.
        if (position % 3 < 2) {
            // 每行除最后一列，其余列都有右边距,此处主要是为了用于适配阿拉伯语布局
            if (RtlUtils.isDirectionRTL()) {
                params.leftMargin = gradeSpacing;
            } else {
                params.rightMargin = gradeSpacing;
            }
        }
        linearLayout.addView(gradeItemView, params);
        // Position equal to the grade count is the extra last tile; its null map entry tells
        // refreshGradeItems to label it "other chapters".
        if (position == gradeList.size()) {
            // 其他章节
            gradeItemView.setId(R.id.fragment_purchase_other_chapter_id);
            gradeItemView.setText(R.string.purchase_other_chapter);
            gradeViewMap.put(gradeItemView, null);
        } else {
            ShoppingGrade gradeItem = gradeList.get(position);
            bindGradeView(gradeItemView, gradeItem);
            gradeViewMap.put(gradeItemView, gradeItem);
            // With no grade selected yet, a tile whose default flag is 1 is selected. Only the
            // first such selection skips pricing, because selectGradeView clears initialSelection.
            if (selectedGrade == null) {
                Logger.w("Purchase_PurchaseDialogFragment", "addGradeItemView selectShoppingGrade is null");
                if (gradeItem.getIsDefault() == 1) {
                    selectGradeView(gradeItemView, position);
                }
            } else {
                // 如果是选中的档位，需要重新绑定到新的item
                if (selectedGrade == gradeItem) {
                    selectGradeView(gradeItemView, position);
                }
            }
        }
        // handleClick reads this tag to tell grade tiles from the "other chapters" tile.
        gradeItemView.setTag(position);
    }

    private CornerMarkTextView createGradeItemView(Context context) {
        CornerMarkTextView textView = new CornerMarkTextView(context) {
            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // 保持宽高不变
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // Forces every tile to gradeWidth by gradeWidth / 1.73, read when measured, so a
                // width updated by refreshGradeItems applies on the next layout.
                setMeasuredDimension(gradeWidth, (int) (gradeWidth / 1.73f));
            }
        };
        textView.setPadding(cornerPadding, cornerPadding, cornerPadding, cornerPadding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ResourceUtils.getDimensionPixelSize(R.dimen.purchase_grade_amount_text_size));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Selected tiles take the highlight color and all others the primary text color; the
        // negative attribute matches "not selected".
        textView.setTextColor(new ColorStateList(new int[][] {
            new int[] {android.R.attr.state_selected}, new int[] {-android.R.attr.state_selected}
        }, new int[] {
            ResourceUtils.getColor(R.color.content_high_light),
            ResourceUtils.getColor(R.color.purchase_content_text_primary)
        }));
        textView.setBackgroundResource(R.drawable.purchase_bg_grade_item_selector);
        // Every tile goes through onClick to handleClick, which uses the position tag.
        textView.setOnClickListener(this);
        return textView;
    }

    private void bindGradeView(@NonNull CornerMarkTextView view, @NonNull ShoppingGrade item) {
        int amount = item.getAmount();
        String what;
        // A grade whose all flag is 1 is labelled as the whole book; any other shows its amount
        // through a plural string.
        if (item.getIsAll() == 1) {
            view.setId(R.id.fragment_purchase_all_chapter_id);
            what = ResourceUtils.getString(R.string.content_audio_detail_tab_all);
        } else {
            view.setId(R.id.fragment_purchase_how_many_id);
            what = ResourceUtils.getQuantityString(R.plurals.purchase_how_many_episodes, amount, amount);
        }
        TextViewUtils.setText(view, what);
        // 折扣
        String temDiscount = PurchaseUtil.formatDiscountToString(item.getDiscount());
        // The corner mark is set up and turned on only when the grade's discount formats to a
        // non-empty string.
        if (StringUtils.isNotEmpty(temDiscount)) {
            int cornerMarkWidth =
                    ResourceUtils.getDimensionPixelSize(R.dimen.purchase_corner_mark_bg_width);
            int cornerMarkHeight =
                    ResourceUtils.getDimensionPixelSize(R.dimen.purchase_corner_mark_bg_height);
            float cornerMarkTextSize =
                    ResourceUtils.getDimensionPixelSize(R.dimen.purchase_corner_mark_text_size);
            int cornerMarkRadius =
                    ResourceUtils.getDimensionPixelSize(R.dimen.purchase_corner_mark_bg_radius);
            view.setCornerMarkWidth(cornerMarkWidth);
            view.setCornerMarkHeight(cornerMarkHeight);
            view.setCornerMarkRadius(cornerMarkRadius);
            view.setCornerMarkTextSize(cornerMarkTextSize);
            view.setCornerMarkTextString(temDiscount);
            view.setCornerMarkBackgroundColor(getResources().getColor(R.color.purchase_corner_mark_bg));
            view.setCornerMarkTextColor(getResources().getColor(R.color.purchase_corner_mark_text_color));
            view.setNeedDrawCornerMark(true);
        }
    }

    private void setContentView(View view) {
        // Cleared first so a second call does not stack copies of the view in the container.
        container.removeAllViews();
        if (purchaseHelper != null) {
            container.addView(view);
            bindViews(view);
            PurchaseParams purchaseParams = purchaseHelper.getPurchaseParams();
            bookNameView.setText(purchaseParams.getBookName());
            applyNavigationBarColor();
        } else {
            Logger.e("Purchase_PurchaseDialogFragment", "addView helper is null");
        }
    }

    private void selectGradeView(View v, int position) {
        // The previous tile is deselected so only one tile appears selected at a time.
        if (selectedGradeView != null) {
            selectedGradeView.setSelected(false);
        } else {
            Logger.e("Purchase_PurchaseDialogFragment", "setSelectGradeView selectedGradeView is null");
        }

        selectedGradeView = v;
        v.setSelected(true);
        // The grade comes from gradeList by position, so the position must be below
        // gradeList.size(); the "other chapters" position is handled before this in handleClick.
        selectedGrade = gradeList.get(position);

        // 初始化选中的时候不需要触发计算价格
        if (initialSelection) {
            initialSelection = false;
        } else {
            requestPricing();
        }
    }

    private void handleClick(View view) {
        if (view == closeButton) {
            // Closing cancels through the helper only; the dialog's own cancel override is not
            // called here.
            purchaseHelper.cancel();
        } else if (view == payButton) {
            // With no network a toast is shown and nothing is bought.
            if (!NetworkUtils.checkNetworkStateAndToast()) {
                Logger.w("Purchase_PurchaseDialogFragment", "doClick payBtn no network");
                return;
            }
            if (getActivity() == null) {
                Logger.w("Purchase_PurchaseDialogFragment", "doPurchase fail: activity is null");
            } else {
                // Buys the selected grade at the price now shown as the amount to pay.
                purchaseManager.doPurchase(payButton, selectedGrade, promotionPrice);
            }
        } else {
            Object tag = view.getTag();
            if (tag instanceof Integer) {
                int position = (int) tag;
                // 其他章节
                if (position == gradeList.size()) {
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        Logger.w("Purchase_PurchaseDialogFragment", "to OtherChapter fail: activity is null");
                    } else {
                        Intent intent = new Intent(activity, PurchaseOtherChapterActivity.class);
                        startActivity(intent);
                    }
                } else {
                    selectGradeView(view, position);
                }
            } else {
                Logger.e("Purchase_PurchaseDialogFragment", "doClick tag is not instanceof Integer");
            }
        }
    }

    /**
     * Stores new amounts and redraws them; refreshPriceViews also clears computing and priceHidden
     * and enables the pay button.
     */
    public void setPrice(int totalPrice, int promotionPrice) {
        this.totalPrice = totalPrice;
        this.promotionPrice = promotionPrice;
        refreshPriceViews();
    }

    public void computePrice() {
        // Runs once per request: while computing is true, later calls change nothing.
        if (!computing) {
            computing = true;
            priceHidden = false;
            // Paying stays blocked until a price arrives through setPrice.
            setPayButtonEnabled(false);
            // 计算中不显示原先的价格
            ViewUtils.setVisibility(finalPriceView, false);
            ViewUtils.setVisibility(priceBeforeDiscountView, false);
            ViewUtils.setVisibility(needPayView, false);
            // 显示计算中
            ViewUtils.setVisibility(computePriceView, true);
            TextViewUtils.setText(computePriceView, ResourceUtils.getString(R.string.purchase_calculating_price));
            ViewUtils.setVisibility(computeFinalPriceView, true);
            TextViewUtils.setText(computeFinalPriceView,
                    ResourceUtils.getString(R.string.purchase_calculating_price));
        }
    }

    /**
     * Replaces both price areas with "--" and stops computing; the pay button keeps whatever state
     * it had.
     */
    public void hideAllPriceAndComputingState() {
        computing = false;
        priceHidden = true;
        ViewUtils.setVisibility(finalPriceView, false);
        ViewUtils.setVisibility(priceBeforeDiscountView, false);
        ViewUtils.setVisibility(needPayView, false);
        ViewUtils.setVisibility(computePriceView, true);
        TextViewUtils.setText(computePriceView, "--");
        ViewUtils.setVisibility(computeFinalPriceView, true);
        TextViewUtils.setText(computeFinalPriceView, "--");
    }

    /**
     * Recomputes gradeWidth for the current screen width and gives every tile one shared set of
     * layout params, then rewrites each tile's text for the current locale.
     */
    private void refreshGradeItems() {
        int side = ResourceUtils.getDimensionPixelSize(R.dimen.hr_padding_side);
        int spaceWidth = (getResources().getDisplayMetrics().widthPixels - side - side - gradeSpacing * 2);

        gradeWidth = spaceWidth / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gradeWidth, (int) (gradeWidth / 1.73f));

        for (Map.Entry<CornerMarkTextView, ShoppingGrade> entry : gradeViewMap.entrySet()) {
            CornerMarkTextView view = entry.getKey();
            // 适配从右到左布局
            if (RtlUtils.isDirectionRTL()) {
                params.leftMargin = gradeSpacing;
            } else {
                params.rightMargin = gradeSpacing;
            }
            view.setLayoutParams(params);
            ShoppingGrade item = entry.getValue();
            // A null grade is the "other chapters" tile.
            if (item == null) {
                view.setText(R.string.purchase_other_chapter);
            } else {
                bindGradeView(view, item);
                if (item.getIsAll() == 1) {
                    view.setText(R.string.content_audio_detail_tab_all);
                } else {
                    int amount = item.getAmount();
                    view.setText(
                            ResourceUtils.getQuantityString(R.plurals.purchase_how_many_episodes, amount, amount));
                }
            }
        }
    }

    private void requestPricing() {
        // With no network the price area stays in its computing state with the pay button
        // disabled, and no request is sent.
        if (!NetworkUtils.checkNetworkStateAndToast()) {
            Logger.w("Purchase_PurchaseDialogFragment", "doPricingForPrice no network");
            computePrice();
            return;
        }
        if (getActivity() == null) {
            Logger.w("Purchase_PurchaseDialogFragment", "doPricingForPrice fail: activity is null");
            return;
        }
        // PurchaseManager prices the newly selected grade.
        purchaseManager.doPricing(selectedGrade);
    }

    private void setPayButtonEnabled(boolean enabled) {
        if (payButton == null) {
            Logger.w("Purchase_PurchaseDialogFragment", "setBtnPayCanClick payBtn is null");
        } else {
            // A disabled button is also dimmed to 30% opacity so it reads as unavailable.
            if (enabled) {
                payButton.setClickable(true);
                payButton.setAlpha(1.0f);
            } else {
                payButton.setClickable(false);
                payButton.setAlpha(0.3f);
            }
        }
    }

    private void refreshPriceViews() {
        // Leaves any computing or hidden state and enables paying, so it is called only once a
        // real price is known.
        computing = false;
        priceHidden = false;
        setPayButtonEnabled(true);

        // The struck-through price shows only when the amounts differ. With totalPrice 1000 and
        // promotionPrice 800 it shows the formatted 1000 while final and need-pay views show the
        // formatted 800; with both at 800 it is hidden.
        boolean showTotalPrice = totalPrice != promotionPrice;
        String temTotalPrice = MoneyFormatter.changeFen2Yuan(totalPrice);
        String temPromotionPrice = MoneyFormatter.changeFen2Yuan(promotionPrice);
        ViewUtils.setVisibility(computePriceView, false);
        ViewUtils.setVisibility(computeFinalPriceView, false);
        ViewUtils.setVisibility(finalPriceView, true);
        ViewUtils.setVisibility(needPayView, true);
        TextViewUtils.setTextColor(finalPriceView,
                ResourceUtils.getColor(R.color.purchase_content_text_primary));

        // formatByUSLocale fills the price suffix pattern with US locale formatting.
        TextViewUtils.setText(finalPriceView,
                StringUtils.formatByUSLocale(ResourceUtils.getString(R.string.book_order_price_suffix),
                        temPromotionPrice));

        if (showTotalPrice) {
            TextViewUtils.setText(priceBeforeDiscountView,
                    StringUtils.formatByUSLocale(ResourceUtils.getString(R.string.book_order_price_suffix),
                            temTotalPrice));
        }
        ViewUtils.setVisibility(priceBeforeDiscountView, showTotalPrice);
        TextViewUtils.setText(needPayView,
                StringUtils.formatByUSLocale(ResourceUtils.getString(R.string.book_order_price_suffix),
                        temPromotionPrice));
    }

    /**
     * Consumes a gesture only when it starts with a down event; other events are left unhandled.
     */
    public static final class DownTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return motionEvent.getAction() == MotionEvent.ACTION_DOWN;
        }
    }

    private void refreshDialogLayout() {
        // Refreshes the sheet height after the content changes size, then sets the window's root
        // view background to transparent and applies the navigation bar color.
        dialog.refreshHeight();
        rootView.getRootView().setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        applyNavigationBarColor();
    }
}
