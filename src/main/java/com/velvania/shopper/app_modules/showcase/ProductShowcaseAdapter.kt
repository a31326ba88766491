/*
 * Binds a list of products into fixed-width grid cards for a RecyclerView. The constructor's init
 * block derives the card width and text sizes from the column count. Each new view holder applies
 * fonts, sizes and the photo aspect ratio once. onBindViewHolder then fills a card from the item
 * together with the global ShowcaseSettings, InitData and AppSettings objects: corner tags,
 * VAT-adjusted and discounted prices, and an optional deal countdown. The price fields are shared
 * adapter state that each bind overwrites, and each holder keeps its own countdown timer so that
 * the next bind of that holder can cancel it.
 */
package com.velvania.shopper.app_modules.showcase

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.CountDownTimer
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.velvania.pazarium.R
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.AppSettings
import com.velvania.shopper.InitData
import com.velvania.shopper.ShowcaseSettings
import com.velvania.shopper.analytics.events.AnalyticsTracker
import com.velvania.shopper.analytics.events.ProductClickEvent
import com.velvania.shopper.analytics.session.SessionStore
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.app_modules.product_gallery.ProductGalleryConfig
import com.velvania.shopper.custom_views.FontManager
import com.velvania.shopper.model.IndexItem
import com.velvania.shopper.model.enum_.TagPosition
import com.velvania.shopper.model.extension.toProductItem
import com.velvania.shopper.util.ColorsAndBackgrounds
import com.velvania.shopper.util.DataBindingAdatpers
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.Tool
import com.velvania.shopper.util.Toolkt
import com.velvania.shopper.util.changeProductPriceTextSize
import com.velvania.shopper.util.interval
import com.velvania.shopper.util.loadUrl
import com.velvania.shopper.util.preparePriceText
import com.velvania.shopper.util.setPriceText
import com.velvania.shopper.util.showNumeric1Price
import com.velvania.shopper.util.specialDiscountInTheCart
import com.velvania.shopper.util.extensions.invisible
import com.velvania.shopper.util.extensions.show
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * hiddenVisibility is the visibility given to the deal container whenever no countdown is shown.
 * onItemClick, when given, receives the bound adapter position on each tap, before the tap is
 * tracked and the detail screen opens.
 */
class ProductShowcaseAdapter(
    val items: ArrayList<IndexItem.OptionsBean>,
    val columnCount: Int,
    private val context: Context,
    private val hiddenVisibility: Int,
    private val onItemClick: ((Int) -> Unit)? = null
) : RecyclerView.Adapter<ProductShowcaseAdapter.ProductViewHolder>() {

    /**
     * These three fields are scratch values rewritten at the start of every onBindViewHolder call,
     * so they only describe the item currently being bound.
     */
    private var sellPrice = 0.0
    private var notDiscountedPrice = 0.0
    private var isVatIncluded = false
    private var dealRunning = false
    private var widthDivisor = 1.0
    private val tag = javaClass.simpleName
    /**
     * Parses each item's deal_end_date using the default locale. The text must match this pattern
     * exactly, for example 31.12.2030 23:59:00.
     */
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss")
    /**
     * onCreateViewHolder uses this width for every card, so all cards share one width that is
     * fixed when the adapter is built.
     */
    private var gridItemWidth = 0

    /**
     * These sizes are set through TextView.textSize, so they are in sp. The when block below fills
     * them.
     */
    private var tagTextSize = 0
    private var priceTextSize = 0
    private var titleTextSize = 0

    init {
        // Items get narrower by an eighth of a column when the item count differs from the column count
        widthDivisor = if (items.size != columnCount) columnCount + columnCount / 8.0 else columnCount.toDouble()
        // With 2 columns and 5 items the divisor is 2 + 2/8.0 = 2.25, so a 1080 px screen gives
        // 1080 / 2.25 = 480 px per card. With 2 items it stays at 2, giving 540 px.
        gridItemWidth = (Toolkt.screenWidth / widthDivisor).toInt()
        // More columns mean smaller text, and every count above 3 shares the smallest sizes. Tag
        // and price text are always 2 sp smaller than the title.
        when (columnCount) {
            1 -> {
                tagTextSize = 14
                priceTextSize = 14
                titleTextSize = 16
            }
            2 -> {
                tagTextSize = 12
                priceTextSize = 12
                titleTextSize = 14
            }
            3 -> {
                tagTextSize = 10
                priceTextSize = 10
                titleTextSize = 12
            }
            else -> {
                tagTextSize = 8
                priceTextSize = 8
                titleTextSize = 10
            }
        }
    }

    /**
     * Maps a relation tag name to the item flag of the same name. A flag counts as set only when
     * it is exactly "1". An empty or unknown name returns false, so callers hide the tag.
     */
    private fun isTagEnabled(bean: IndexItem.OptionsBean, relationTag: String): Boolean {
        return when (relationTag) {
            "s1" -> bean.s1 == "1"
            "s2" -> bean.s2 == "1"
            "s3" -> bean.s3 == "1"
            "s4" -> bean.s4 == "1"
            "s5" -> bean.s5 == "1"
            "s6" -> bean.s6 == "1"
            "s7" -> bean.s7 == "1"
            "s8" -> bean.s8 == "1"
            "s9" -> bean.s9 == "1"
            "s10" -> bean.s10 == "1"
            else -> false
        }
    }

    /**
     * Pins the tag view to one corner of the photo by joining two of its edges to the photo's
     * matching edges. The layout's current constraints are cloned first, so only this view's two
     * joins are added before applyTo.
     */
    private fun applyTagPosition(position: TagPosition, view: View, layout: ConstraintLayout) {
        // Any position not matched below, such as hide, sets GONE through the ConstraintSet. When
        // applyTo runs, that setting overrides this VISIBLE.
        view.visibility = View.VISIBLE
        val set = ConstraintSet()
        set.clone(layout)
        when (position) {
            TagPosition.right_top -> {
                set.connect(view.id, ConstraintSet.RIGHT, R.id.photo, ConstraintSet.RIGHT)
                set.connect(view.id, ConstraintSet.TOP, R.id.photo, ConstraintSet.TOP)
            }
            TagPosition.left_top -> {
                set.connect(view.id, ConstraintSet.TOP, R.id.photo, ConstraintSet.TOP)
                set.connect(view.id, ConstraintSet.LEFT, R.id.photo, ConstraintSet.LEFT)
            }
            TagPosition.left_bottom -> {
                set.connect(view.id, ConstraintSet.BOTTOM, R.id.photo, ConstraintSet.BOTTOM)
                set.connect(view.id, ConstraintSet.LEFT, R.id.photo, ConstraintSet.LEFT)
            }
            TagPosition.right_bottom -> {
                set.connect(view.id, ConstraintSet.BOTTOM, R.id.photo, ConstraintSet.BOTTOM)
                set.connect(view.id, ConstraintSet.RIGHT, R.id.photo, ConstraintSet.RIGHT)
            }
            else -> {
                set.setVisibility(view.id, View.GONE)
            }
        }
        set.applyTo(layout)
    }

    private fun startDealCountdown(holder: ProductViewHolder, millis: Long) {
        // Ticks once per second, and each tick shows the remaining time split into days, hours and
        // minutes. The holder keeps the timer so that its next bind can cancel it.
        holder.dealTimer = object : CountDownTimer(millis, 1000) {
            // When the deal expires during display, the container is hidden with the same
            // visibility the bind uses for cards without a deal.
            override fun onFinish() {
                dealRunning = false
                holder.dealContainer.visibility = hiddenVisibility
            }

            override fun onTick(millisUntilFinished: Long) {
                holder.dayOfRemaining.text = interval(TimeUnit.DAYS, millisUntilFinished).toString()
                holder.hourOfRemaining.text = interval(TimeUnit.HOURS, millisUntilFinished).toString()
                holder.minuteOfRemaining.text = interval(TimeUnit.MINUTES, millisUntilFinished).toString()
            }
        }.start()
    }

    override fun getItemCount() = items.size

    /**
     * Steps run in this order: cancel the old timer, compute prices, place tags, show discount and
     * price text, decide price and deal visibility, load the image, then set the click handler.
     * Later steps may overwrite earlier visibility choices.
     */
    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val item = items[position]
        val itemContext = holder.itemView.context
        // Holders are recycled, so without this cancel a timer started for an earlier product
        // would keep writing that product's countdown into this card.
        holder.dealTimer?.cancel()
        // VAT counts as included when the item asks for it ("1") or the whole app runs in
        // VipBrands mode.
        isVatIncluded = item.display_vat == "1" || ApplicationsManager.appConfig().mode == ApplicationsManager.Mode.VipBrands
        // Only the selling price depends on isVatIncluded. The undiscounted price on the next line
        // always has VAT added.
        sellPrice = if (isVatIncluded) Tool.addVat(item.price_sell, item.vat) else item.price_sell
        notDiscountedPrice = Tool.addVat(item.price_not_discounted, item.vat)

        // This only positions the new-product tag. Whether it stays visible for this item is
        // decided further down by is_new_product.
        if (ShowcaseSettings.current.newProductTagPosition != TagPosition.hide) {
            applyTagPosition(ShowcaseSettings.current.newProductTagPosition, holder.newProduct, holder.productContainer)
        } else {
            holder.newProduct.visibility = View.GONE
        }
        // The stock tag's background and text are set even when its position is hide, so only the
        // visibility differs between the two cases.
        if (item.in_stock) {
            if (ShowcaseSettings.current.inStockTagPosition != TagPosition.hide) {
                applyTagPosition(ShowcaseSettings.current.inStockTagPosition, holder.stock, holder.productContainer)
            } else {
                holder.stock.visibility = View.GONE
            }
            holder.stock.background = ColorsAndBackgrounds.commonInStockBackground
            holder.stock.text = itemContext.getString(R.string.in_stock)
        } else {
            if (ShowcaseSettings.current.outOfStockTagPosition != TagPosition.hide) {
                applyTagPosition(ShowcaseSettings.current.outOfStockTagPosition, holder.stock, holder.productContainer)
            } else {
                holder.stock.visibility = View.GONE
            }
            holder.stock.background = ColorsAndBackgrounds.commonStockOutBackground
            // A non-empty custom out-of-stock text from the showcase settings wins over the
            // built-in string.
            if (!ShowcaseSettings.current.outOfStockText.isNullOrEmpty()) {
                holder.stock.text = ShowcaseSettings.current.outOfStockText
            } else {
                holder.stock.text = itemContext.getString(R.string.out_stock)
            }
        }

        // The s1 tag needs both a non-hidden position and the item flag named by InitData's s1
        // relation tag. A missing s1Tag gives an empty name, which keeps the tag hidden.
        if (ShowcaseSettings.current.s1TagPosition != TagPosition.hide) {
            val relationTag = InitData.current.s1Tag?.relationTag ?: ""
            if (isTagEnabled(item, relationTag)) {
                applyTagPosition(ShowcaseSettings.current.s1TagPosition, holder.s1Tag, holder.productContainer)
            } else {
                holder.s1Tag.visibility = View.GONE
            }
        } else {
            holder.s1Tag.visibility = View.GONE
        }

        // Uses the same rule as the s1 tag, driven by the s2 position and InitData's s2 relation
        // tag.
        if (ShowcaseSettings.current.s2TagPosition != TagPosition.hide) {
            val relationTag = InitData.current.s2Tag?.relationTag ?: ""
            if (isTagEnabled(item, relationTag)) {
                applyTagPosition(ShowcaseSettings.current.s2TagPosition, holder.s2Tag, holder.productContainer)
            } else {
                holder.s2Tag.visibility = View.GONE
            }
        } else {
            holder.s2Tag.visibility = View.GONE
        }

        // This runs after the positioning above, so an item that is not new ends with its tag GONE
        // even though applyTagPosition made it visible.
        if (item.is_new_product == "1") {
            holder.newProduct.visibility = if (ShowcaseSettings.current.newProductTagPosition == TagPosition.hide) View.GONE else View.VISIBLE
        } else {
            holder.newProduct.visibility = View.GONE
        }

        // A null is_discount_active passes this first test but fails the blank check inside, so
        // only a non-blank value other than "0", with display not set to "0", shows the discount.
        // showDiscountPrice must be non-null here, or the !! throws.
        if (item.is_discount_active != "0") {
            if (!item.is_discount_active.isNullOrBlank() && item.is_display_discounted_active != "0") {
                if (InitData.current.showDiscountPrice!!) {
                    holder.discountPercent.visibility = View.INVISIBLE
                } else {
                    holder.discountPercent.visibility = View.VISIBLE
                    // Shows the percent sign before the number, for example "%15".
                    holder.discountPercent.text = "%" + item.discount_percent
                }
                holder.priceNotDiscounted.visibility = View.VISIBLE
                setPriceText(holder.priceNotDiscounted, notDiscountedPrice, item.target_currency ?: "", false)
                holder.priceNotDiscounted.paintFlags = holder.priceNotDiscounted.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                holder.discountPercent.visibility = View.INVISIBLE
                holder.priceNotDiscounted.visibility = View.INVISIBLE
            }
        } else {
            holder.discountPercent.visibility = View.INVISIBLE
            holder.priceNotDiscounted.visibility = View.INVISIBLE
        }

        holder.title.text = item.name

        // With a global discount rate above zero, the card shows two lines: COD with the normal
        // selling price, and CC with the rate applied. The strike-through old price is hidden even
        // if it was shown above.
        if (InitData.current.discountRate!! > 0) {
            holder.priceSell.maxLines = 2
            holder.priceNotDiscounted.visibility = View.INVISIBLE
            val locale = Locale("tr", "TR")
            val format = "%,." + AppSettings.current.decimalPlaces + "f"
            val discountRate = InitData.current.discountRate!!
            // For example, sellPrice 200 and rate 10 give 200 - 10 * 200 / 100 = 180.
            val discountedPrice = sellPrice - discountRate * sellPrice / 100
            // The tr-TR locale uses dots for grouping and a comma for decimals. With 2 decimal
            // places, 1234.5 becomes "1.234,50" followed by the currency.
            val priceText = String.format(locale, format, discountedPrice) + " " + (item.target_currency ?: "")
            val codText = preparePriceText(sellPrice, item.target_currency ?: "", !isVatIncluded, itemContext)
            // FROM_HTML_MODE_COMPACT is only available from API 24 (N). Older devices use the
            // single-argument form of Html.fromHtml.
            val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    "<p>COD: $codText<br><font color='#e56b4e'><b>" + "CC\u00A0\u00A0 : $priceText<b></font></p>",
                    Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                Html.fromHtml("<p>COD: $codText<br><font color='#e56b4e'><b>" + "CC\u00A0\u00A0 : $priceText<b></font></p>")
            }
            holder.priceSell.text = html
            // Forces left-to-right so the label and amount on each line keep their order in
            // right-to-left locales.
            holder.priceSell.textDirection = View.TEXT_DIRECTION_LTR
        } else {
            setPriceText(holder.priceSell, sellPrice, item.target_currency ?: "", !isVatIncluded)
        }

        // Items marked as display products never show price, deal or cart-discount areas, whatever
        // the global settings say.
        if (item.is_display_product == "1") {
            holder.layoutPriceContainer.invisible()
            holder.dealContainer.visibility = hiddenVisibility
            holder.specialDiscountContainer.invisible()
        } else {
            // Hiding prices or stock globally hides the price area, unless the app is set to show
            // unavailable items anyway.
            if ((InitData.current.isPriceHidden!! || InitData.current.isStockHidden!!) && !AppSettings.current.isUnavailableVisible) {
                holder.layoutPriceContainer.invisible()
                holder.dealContainer.visibility = hiddenVisibility
                holder.specialDiscountContainer.invisible()
            } else if (!(InitData.current.isOutOfStockHidden!! && !item.in_stock)) {
                holder.layoutPriceContainer.show()
                holder.specialDiscountContainer.show()
                // Passes the product, the card's WebView and its container to showNumeric1Price,
                // using the adapter's constructor context.
                showNumeric1Price(item.toProductItem(), context, holder.specialDiscountWebView, holder.specialDiscountContainer)
                val config = ProductGalleryConfig()
                config.setTextSize(priceTextSize)
                config.setLabelSize(priceTextSize)
                val specialDiscount = specialDiscountInTheCart(item.toProductItem())
                // A cart-discount text that is present, non-empty and free of the "$Hata$" marker
                // lets showDiscountPrice drive the price sizing. In every other case true is
                // passed.
                if (specialDiscount != null && !specialDiscount.contains("\$Hata\$")
                    && !specialDiscountInTheCart(item.toProductItem()).isNullOrEmpty()) {
                    changeProductPriceTextSize(
                        config,
                        holder.discountPercent,
                        holder.priceNotDiscounted,
                        holder.priceSell,
                        InitData.current.showDiscountPrice
                    )
                } else {
                    changeProductPriceTextSize(
                        config,
                        holder.discountPercent,
                        holder.priceNotDiscounted,
                        holder.priceSell,
                        true
                    )
                }

                // A countdown starts only for deal items while deals are enabled globally and the
                // end date is still in the future. An end date in the past leaves the container
                // hidden.
                if (item.deal == 1 && InitData.current.isDealEnabled) {
                    // A deal_end_date that does not match dateFormat makes parse throw
                    // ParseException, and nothing in this method catches it.
                    val endDate: Date? = dateFormat.parse(item.deal_end_date)
                    if (Date().before(endDate)) {
                        // The remaining time is the end date minus now, in milliseconds. For
                        // example, an end ten minutes away starts the timer with 600000.
                        startDealCountdown(holder, endDate!!.time - Date().time)
                        holder.dealContainer.visibility = View.VISIBLE
                    } else {
                        holder.dealContainer.visibility = hiddenVisibility
                    }
                } else {
                    holder.dealContainer.visibility = hiddenVisibility
                }
            } else {
                holder.layoutPriceContainer.invisible()
                holder.dealContainer.visibility = hiddenVisibility
                holder.specialDiscountContainer.invisible()
            }
        }

        // The image address goes through encodeTurkishCharactersInUrl before loading.
        val imageUrl = Tool.encodeTurkishCharactersInUrl(item.image)

        holder.photo.loadUrl(imageUrl)

        // The listener captures the position from this bind. A tap runs the callback, then records
        // a ProductClickEvent labelled "katalog", then opens the detail screen. The screen opens
        // only when createIntent returns an intent.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(position)

            AnalyticsTracker.track(
                ProductClickEvent(item.name, item.type_id, item.type, "katalog")
            )

            val intent = ProductDetailActivity.createIntent(
                context = itemContext,
                productId = item.type_id,
                sessionId = SessionStore.currentSession()
            )
            intent?.let { itemContext.startActivity(it) }
        }
    }

    /**
     * Every card gets the width computed in init and a height that wraps its content. attachToRoot
     * is false because the RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_showcase_catalog_product, parent, false)
        v.layoutParams = RecyclerView.LayoutParams(gridItemWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        return ProductViewHolder(v)
    }

    /**
     * This is an inner class so its setup can read the adapter's items, columnCount, text sizes
     * and log tag.
     */
    inner class ProductViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val layoutPriceContainer: View = v.findViewById(R.id.layout_price_container)
        val photo: ImageView = v.findViewById(R.id.photo)
        val title: TextView = v.findViewById(R.id.title)
        val discountPercent: TextView = layoutPriceContainer.findViewById(R.id.discount_percent)
        val priceNotDiscounted: TextView = layoutPriceContainer.findViewById(R.id.price_not_discounted)
        val priceSell: TextView = layoutPriceContainer.findViewById(R.id.price_sell)
        val productContainer: ConstraintLayout = v.findViewById(R.id.product_container)
        val newProduct: TextView = v.findViewById(R.id.new_product)
        val stock: TextView = v.findViewById(R.id.stock)
        val s1Tag: TextView = v.findViewById(R.id.s1)
        val s2Tag: TextView = v.findViewById(R.id.s2)
        val dealContainer: LinearLayout = v.findViewById(R.id.deal_container_linear_layout)
        val dayOfRemaining: TextView = v.findViewById(R.id.day_of_remaining)
        val hourOfRemaining: TextView = v.findViewById(R.id.hour_of_remaining)
        val minuteOfRemaining: TextView = v.findViewById(R.id.minute_of_remaining)
        val specialDiscountWebView: WebView = layoutPriceContainer.findViewById(R.id.special_discount_in_the_cart)
        val specialDiscountContainer: LinearLayout =
            layoutPriceContainer.findViewById(R.id.special_discount_in_the_cart_container)
        /**
         * Holds the countdown started by the last bind, so the next bind can cancel it first.
         */
        var dealTimer: CountDownTimer? = null

        init {
            // The image ratio of the first item sets the photo shape for every card. An empty list
            // or missing ratio gives 1, and any ratio below minImageRatio is raised to it.
            val imageRatio = items.firstOrNull()?.image_ratio ?: 1f
            val ratio = if (imageRatio < InitData.current.minImageRatio!!) InitData.current.minImageRatio!! else imageRatio
            (photo.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "H," + 1 / ratio
            Logger.d(tag, "H," + 1 / ratio)

            title.typeface = FontManager.boldFont()
            discountPercent.typeface = FontManager.regularFont()
            priceNotDiscounted.typeface = FontManager.boldFont()
            // The plain default typeface is used whenever the two-line COD/CC HTML price can
            // appear, which is when the discount rate is above zero.
            priceSell.typeface = if (InitData.current.discountRate!! > 0) Typeface.DEFAULT else FontManager.regularFont()

            discountPercent.background = ColorsAndBackgrounds.commonDiscountBackground
            priceSell.setTextColor(ColorsAndBackgrounds.appMainColor)
            priceSell.textSize = priceTextSize.toFloat()
            // The struck-through old price is always 2 sp smaller than the selling price.
            priceNotDiscounted.textSize = (priceTextSize - 2).toFloat()
            title.textSize = titleTextSize.toFloat()
            discountPercent.textSize = priceTextSize.toFloat()

            // Each tag view is passed to its DataBindingAdatpers setup with the column count
            // before its size and font are set.
            DataBindingAdatpers.setNewTag(newProduct, columnCount)
            newProduct.textSize = tagTextSize.toFloat()
            newProduct.typeface = FontManager.regularFont()

            DataBindingAdatpers.setS1Tag(s1Tag, columnCount)
            s1Tag.textSize = tagTextSize.toFloat()
            s1Tag.typeface = FontManager.regularFont()

            DataBindingAdatpers.setS2Tag(s2Tag, columnCount)
            s2Tag.textSize = tagTextSize.toFloat()
            s2Tag.typeface = FontManager.regularFont()

            stock.textSize = tagTextSize.toFloat()
            stock.typeface = FontManager.regularFont()

            dayOfRemaining.textSize = tagTextSize.toFloat()
            hourOfRemaining.textSize = tagTextSize.toFloat()
            minuteOfRemaining.textSize = tagTextSize.toFloat()

            // The value is a percentage, so the cart-discount WebView starts at 120 percent scale.
            specialDiscountWebView.setInitialScale(120)
        }
    }
}
