/*
 * Binds each CoinBean to a quote row and derives the percentage change, with its sign and a red or
 * other background, from the open and close prices.
 */
package com.du.metastar.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.du.metastar.R
import com.du.metastar.common.beans.CoinBean
import com.du.metastar.common.utils.loadUrl
import kotlin.math.abs
import market.BalanceFormatter

/** Quote rows: logo, name, 24h amount, last price and the change against the open. */
class QuoteAdapter : BaseQuickAdapter<CoinBean, BaseViewHolder>(R.layout.item_quote) {

    override fun convert(holder: BaseViewHolder, item: CoinBean) {
        loadUrl(item.logo, holder.getView(R.id.iv_quote_logo))
        // The change from open to close in percent. For example, open 2.0 and close 2.5 give (0.5
        // / 2.0) * 100 = 25.0, shown as "+25.00%". Open 0 makes this result non-finite, so the
        // text below falls back to a fixed value.
        val rate = (item.close - item.open) / item.open * 100
        // The sign is written out and the rate is formatted from its absolute value. A negative
        // rate gets the ee4d3a background, and zero or more gets the other one.
        holder.setText(R.id.tv_quote_name, item.name)
            .setText(R.id.tv_quote_amount, context.getString(R.string.string_quote_amount, BalanceFormatter.formatBalance(item.amount.toString())))
            .setText(R.id.tv_quote_price, item.close.toBigDecimal().toPlainString())
            .setText(
                R.id.tv_quote_rate,
                if (item.open == 0F) "0.00%" else (if (rate < 0) "-" else "+") + String.format("%.2f", abs(rate)) + "%"
            )
            .setBackgroundResource(
                R.id.tv_quote_rate,
                if (rate < 0) R.drawable.bg_rectangle_ee4d3a_6 else R.drawable.bg_rectangle_42b38_6
            )
    }
}
