/*
 * A RecyclerView adapter that shows one rounded card per SubscriptionStatus. onCreateViewHolder
 * inflates the item layout, and ViewHolder looks up its child views once. onBindViewHolder then
 * restyles the card for dark or light mode and fills it from the list entry at that position. It
 * picks the VIP or SVIP avatar and texts, shows or hides the expiry date, and builds the renewal
 * price label.
 */
package com.torbedor.iReader.setting.ui.renewal

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.huawei.HWRely
import com.huawei.hwireader.R
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.theme.loader.ThemeManager
import com.torbedor.iReader.tools.DATE
import com.torbedor.iReader.tools.Util
import com.torbedor.iReader.widget.graphics.shape.ZyShape

import unnamed.ElseBranch
import unnamed.ElseLetHandler
import unnamed.NoOpElseLet
import unnamed.SubscriptionStatus

class RenewalAdapter(val mList: List<SubscriptionStatus>) :
    RecyclerView.Adapter<RenewalAdapter.ViewHolder>() {
    /**
     * Each lookup is forced non-null with !!, so the inflated layout must contain every one of
     * these ids or creating the holder throws.
     */
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val avatar: ImageView = itemView.findViewById<ImageView>(R.id.renewal_avatar)!!
        val title: TextView = itemView.findViewById<TextView>(R.id.renewal_title)!!
        val content: TextView = itemView.findViewById<TextView>(R.id.renewal_content)!!
        val end: TextView = itemView.findViewById<TextView>(R.id.renewal_end)!!
        val date: TextView = itemView.findViewById<TextView>(R.id.renewal_end_date)!!
        val price: TextView = itemView.findViewById<TextView>(R.id.renewal_price)!!
        val priceInfo: TextView = itemView.findViewById<TextView>(R.id.renewal_price_info)!!
        val next: TextView = itemView.findViewById<TextView>(R.id.renewal_next)!!
        val nextDate: TextView = itemView.findViewById<TextView>(R.id.renewal_next_date)!!
        val cancel: TextView = itemView.findViewById<TextView>(R.id.renewal_cancle)!!
        val line: View = itemView.findViewById<View>(R.id.renewal_line)!!
    }

    override fun getItemCount(): Int = mList.size
    /**
     * Colors, fonts and the arrow are set again on every bind, so a recycled holder follows the
     * dark-mode state at bind time rather than at creation.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The card background is rebuilt on each bind: corners of 16dp, with a fill color chosen
        // by dark mode.
        holder.itemView.background =
            ZyShape.create()
                .shape(0)
                .corners(Util.dipToPixel2(16))
                .solid(if (Util.isDarkMode()) APP.getColor(R.color.color_202224) else APP.getColor(R.color.color_FFFFFFFF))
                .build()
        // Title, end date, price info and next date share the primary text color; the remaining
        // texts get the secondary color below.
        val t1Color = APP.getColor(if (Util.isDarkMode()) R.color.color_DBFFFFFF else R.color.hw_item_h1_text_color)
        holder.title.setTextColor(t1Color)
        HWRely.setHwChineseMediumFonts(holder.title)
        mutableListOf<TextView>(holder.date, holder.priceInfo, holder.nextDate).forEach {
            it.setTextColor(t1Color)
        }
        val t4Color = APP.getColor(if (Util.isDarkMode()) R.color.color_99_FFFFFF else R.color.hw_item_h4_text_color)
        mutableListOf<TextView>(holder.content, holder.end, holder.price, holder.next, holder.cancel).forEach {
            it.setTextColor(t4Color)
        }
        holder.line.setBackgroundResource(if (Util.isDarkMode()) R.color.color_33FFFFFF else R.color.color_33_000000)
        val rightArrow: Drawable = ThemeManager.getInstance().getDrawable(R.drawable.renewal_arrow_next)
        // setCompoundDrawables draws with the drawable's own bounds, so they are set first to 10dp
        // by 20dp.
        rightArrow.setBounds(0, 0, Util.dipToPixel2(10), Util.dipToPixel2(20))
        holder.cancel.setCompoundDrawables(null, null, rightArrow, null)

        // The click sends an empty message through APP and carries no data from this row.
        holder.cancel.setOnClickListener {
            APP.sendEmptyMessage(20100);
        }

        val data = mList[position]
        // These start at 0 and are filled by either the VIP branch or the SVIP elseLet block
        // before they are used below.
        var avatarId = 0
        var titleId = 0
        var contentId = 0

        // Only the exact string "vip" counts; any other value, null included, makes isVip false
        // and hands the SVIP values to ElseBranch.
        val isVip = "vip" == data.auto_status_type
        val vipBranch: ElseLetHandler = if (isVip) {
            avatarId = R.drawable.vip
            titleId = R.string.renewal_vip
            contentId = R.string.renewal_vip_des
            NoOpElseLet(isVip)
        } else {
            ElseBranch(isVip)
        }
        // Not a VIP item: fall back to the SVIP resources
        vipBranch.elseLet {
            avatarId = R.drawable.svip
            titleId = R.string.renewal_svip
            contentId = R.string.renewal_svip_des
        }

        holder.avatar.setImageResource(avatarId)
        holder.title.text = APP.getString(titleId)
        holder.content.text = APP.getString(contentId)

        // Only a positive expire_time shows the date; 0 or a negative value takes the elseLet
        // path, which hides it.
        val hasExpireTime = data.expire_time > 0
        val expireBranch: ElseLetHandler = if (hasExpireTime) {
            holder.date.visibility = View.VISIBLE
            // The value is scaled by 1000 before formatting, so 1,700,000,000 is passed on as
            // 1,700,000,000,000.
            var time = DATE.getDateYMD(data.expire_time * 1000)
            holder.date.text = time
            holder.nextDate.text = time
            NoOpElseLet(hasExpireTime)
        } else {
            ElseBranch(hasExpireTime)
        }
        expireBranch.elseLet {
            holder.date.visibility = View.GONE
        }

        // A null or empty renewFee takes the elseLet path, which hides the price line.
        val hasRenewFee = !TextUtils.isEmpty(data.renewFee)
        val feeBranch: ElseLetHandler = if (hasRenewFee) {
            holder.priceInfo.visibility = View.VISIBLE;
            val moth = APP.getString(R.string.renewal_moth_price);
            val periodUnit = periodUnit(data.days);
            // For days 30, the unit is "月" and the moth format gets renewFee and "月". For days 28,
            // the unit is empty and the label is just the fee followed by "元".
            val unit = if (TextUtils.isEmpty(periodUnit) || TextUtils.equals(periodUnit, "")) data.renewFee + "元" else String.format(moth, data.renewFee, periodUnit);
            holder.priceInfo.text = unit;
            NoOpElseLet(hasRenewFee)
        } else {
            ElseBranch(hasRenewFee)
        }
        feeBranch.elseLet {
            holder.priceInfo.visibility = View.GONE;
        }

    }

    /**
     * Maps the day count to a period unit: 30/31 gives "月", 90/93 gives "季", and 365/366 gives
     * "年". Any other count returns "".
     */
    private fun periodUnit(days: Int): String {
        return when (days) {
            30, 31 -> "月"
            90, 93 -> "季"
            365, 366 -> "年"
            else -> ""
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The parent is passed so that its layout params apply, but attachToRoot is false because
        // RecyclerView adds the view itself.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_renewal_management_content, parent, false
        )
        return ViewHolder(view)
    }
}
