/*
 * Shows one product's details and lets the user set a quantity and add that product to the cart.
 * onCreate reads the product and an order-type string from the launching intent and binds the
 * views. handleEvents then fills the text fields from the local product, starts a details request
 * and a cart request, and wires the clicks. The details reply fills an image pager, whose pages
 * download their bitmaps on AsyncTasks, and a tab switcher for the description; the cart reply
 * sets the badge count. Adding to the cart prices the quantity against the locally stored tier
 * string, posts it, and flips the button so that the next tap opens CartActivity.
 */
package com.talbezo.customer.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.talbezo.customer.R
import com.talbezo.customer.custom.MyToast
import com.talbezo.customer.model.add_to_cart.AddToCartResponse
import com.talbezo.customer.model.cart.CartResponse
import com.talbezo.customer.model.db_products.Products
import com.talbezo.customer.model.product_details.ProductDetailsRequest
import com.talbezo.customer.model.product_details.ProductDetailsResponse
import com.talbezo.customer.model.product_details.VariantsItem
import com.talbezo.customer.utility.AppContants
import com.talbezo.customer.utility.Utils
import com.talbezo.customer.web_service.retrofit.ApiClient
import com.talbezo.customer.web_service.retrofit.ApiInterface

import java.io.InputStream
import java.net.URL

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements View.OnClickListener itself, so the five clickable views other than the back button
 * share one onClick that dispatches on the view id.
 */
class ProductDetailsActivity : WesternBaseActivity(), View.OnClickListener {
    /**
     * Order-type value from the intent, passed unchanged as order_type when adding to the cart.
     */
    lateinit var isNormalOrLisquidation: String
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    /**
     * Scratch slot written by every LoadImage task before it hands back its result; all pages
     * share it.
     */
    var bitmap: Bitmap? = null
    lateinit var pbProgress: ProgressBar
    lateinit var tvArticle: TextView
    lateinit var tvArticleDesc: TextView
    lateinit var tvArticlePrice: TextView
    lateinit var tvArticleBarcode: TextView
    lateinit var tvProductDetails: TextView
    lateinit var tabLayoutDetails: TabLayout

    lateinit var backbutton: ImageView
    /**
     * Product passed in the intent; handleEvents, addProductDetails, the add-to-cart request and
     * the image tap all read it, so it must be set before handleEvents runs.
     */
    lateinit var product: Products

    lateinit var ivSubtract: ImageView
    lateinit var ivAdd: ImageView
    lateinit var etQty: EditText
    lateinit var tvAddToCart: TextView
    lateinit var ivFav: ImageView
    lateinit var tvCartCount: TextView
    lateinit var glCart: GridLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)
        setupUI(findViewById(R.id.parent))

        // handleEvents below reads product, so the launching intent has to carry it under
        // AppContants.mART as a serializable Products.
        var extr = intent.extras
        if (extr != null)
        {
            product = extr.getSerializable(AppContants.mART) as Products
            isNormalOrLisquidation = extr.getString(AppContants.mNORMAL_OR_LIQUIDATED).toString()
        }



        // Views must be bound before handleEvents, which fills them and attaches listeners.
        initViews()
        handleEvents()

    }

    private fun initViews() {

        viewPager = findViewById<ViewPager>(R.id.viewPager)
        tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        pbProgress = findViewById(R.id.pbProgress)
        tvArticle = findViewById(R.id.tvArticle)
        tvArticleDesc = findViewById(R.id.tvArticleDesc)
        tvArticlePrice = findViewById(R.id.tvArticlePrice)
        tvArticleBarcode = findViewById(R.id.tvArticleBarcode)
        tvProductDetails = findViewById(R.id.tvProductDetails)
        tabLayoutDetails = findViewById(R.id.tabLayoutDetails)
        backbutton = findViewById(R.id.backbutton)

        ivSubtract = findViewById(R.id.ivSubtract)
        ivAdd = findViewById(R.id.ivAdd)
        etQty = findViewById(R.id.etQty)
        tvAddToCart = findViewById(R.id.tvAddToCart)
        ivFav = findViewById(R.id.ivFav)
        tvCartCount = findViewById(R.id.tvCartCount)
        glCart = findViewById(R.id.glCart)


    }

    private fun handleEvents() {

        // With autoRefresh set to true the tabs follow the pager adapter, which is attached only
        // later, when the details response arrives.
        tabLayout?.setupWithViewPager(viewPager,true)
        // The details request runs asynchronously, while addProductDetails fills the header fields
        // from the local product straight away, so they show before the server answers.
        postProductDetails(product.article)

        addProductDetails(product)
        backbutton.setOnClickListener {
            onBackPressed()
        }
        ivAdd.setOnClickListener(this)
        ivSubtract.setOnClickListener(this)
        tvAddToCart.setOnClickListener(this)
        ivFav.setOnClickListener(this)
        glCart.setOnClickListener(this)

        // Fetches the cart only to show in the badge how many lines it already holds; the codes
        // come from ProductsActivity.executiveDataResponse.
        postCart(ProductsActivity.executiveDataResponse.customerCode ,ProductsActivity.executiveDataResponse.companyCode)


        // The price is shown only when both the company and the customer permission flags equal
        // "1"; any other value hides it.
        if(ProductsActivity.executiveDataResponse.pricePermissionCompany == "1" &&ProductsActivity.executiveDataResponse.pricePermissionCustomer == "1" )
        {
            tvArticlePrice.visibility = View.VISIBLE
        }
        else
        {
            tvArticlePrice.visibility = View.GONE
        }
    }

    /**
     * Requests full details for one article number from the getClient3 service; on a 200 status
     * the first variant feeds both the image pager and the details tabs.
     */
    private fun postProductDetails(article: String) {
        var apiInterface = ApiClient.getClient3().create(ApiInterface::class.java)

        var productDetailsRequest = ProductDetailsRequest()
        productDetailsRequest.setArticleNumber(article)

        var call = apiInterface.postProductDetails(productDetailsRequest)

        call.enqueue(object : Callback<ProductDetailsResponse> {
            override fun onResponse(
                call: Call<ProductDetailsResponse>,
                response: Response<ProductDetailsResponse>
            ) {

                if(response.isSuccessful && response.body() != null)
                {
            // Only a body status of 200 counts; other statuses, HTTP errors and empty bodies leave
            // the pager and the details as they are.
            if(response.body()!!.status == 200)
            {
                // Any exception thrown while filling the views, such as one from an empty variants
                // list, is caught and dropped here.
                try {
                    if(applicationContext!= null) {


                        addImageToViewPager(response.body()!!.variants.get(0))

                        addMoreDetails(response.body()!!)
                    }
                }
               catch (ex:Exception)
               {

               }
            }
                }
            }

            // Renders the first variant's HTML description now, and registers a listener that
            // swaps the text between the description on tab 0 and the specifications on any other
            // tab.
            private fun addMoreDetails(body: ProductDetailsResponse) {

                val variants = body.variants
                // From Android N the extra flags add line breaks after block elements such as
                // divs, list items and headings; older versions use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvProductDetails.text = Html.fromHtml(variants.get(0).productDescription, Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH or Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE)
                } else {
                    tvProductDetails.text = Html.fromHtml(variants.get(0).productDescription)
                }
                tabLayoutDetails.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                    override fun onTabReselected(tab: TabLayout.Tab?) {

                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {

                    }

                    override fun onTabSelected(tab: TabLayout.Tab) {

                        if(tab.position == 0)
                        {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                tvProductDetails.text = Html.fromHtml(variants.get(0).productDescription, Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH or Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE)
                            } else {
                                tvProductDetails.text = Html.fromHtml(variants.get(0).productDescription)
                            }

                        }
                        else
                        {
                            // Example: L=10, B=5, H=2 with metric cm give "Product
                            // Dimension(LxBxH)    (10x5x2)cm"; each feature of the first variant
                            // follows, trimmed, with a blank line after every entry.
                            val sb = StringBuilder()

                            // The dimension line is skipped when the length is empty; breadth and
                            // height are not checked.
                            if (body.dimensions.productDimensionL.length != 0) {
                                sb.append(
                                    "Product Dimension(LxBxH)" + "    (" + body.dimensions.productDimensionL + "x" + body.dimensions.productDimensionB + "x" + body.dimensions.productDimensionH + ")" + body.dimensions.productDimensionLMetric + "\n\n")
                            }

                            for (i in 0..(variants.get(0).productFeatures.size - 1)) {
                                sb.append(
                                    variants.get(0).productFeatures.get(i).toString().trim()+"\n\n"
                                ) }
                        tvProductDetails.text = sb.toString()
                        }
                    }

                })
            }

            // Collects the main images first and then the sub images, so the pager shows the mains
            // before the subs.
            private fun addImageToViewPager(variants: VariantsItem) {

                var mImageList : ArrayList<String> = ArrayList()
                 for(i in 0..(variants.images.mainImages.size - 1))
                 {
                     mImageList.add(variants.images.mainImages.get(i))
                 }
                for(j in 0..(variants.images.subImages.size - 1))
                {
                    mImageList.add(variants.images.subImages.get(j))
                }




                // With no images, no LoadImage task runs to hide the progress bar, so it is hidden
                // here.
                if(mImageList.size > 0)
                {
                    // The adapter gets applicationContext, not the activity, which is why its tap
                    // handler adds FLAG_ACTIVITY_NEW_TASK.
                    val adapter = ImageAdapter(applicationContext, mImageList)
                    if(viewPager != null)
                    {
                        viewPager!!.adapter = adapter
                    }


                }
                else
                {
                    pbProgress.visibility = View.GONE
                }

            }

            // Network and parsing failures are reported in a toast, and the pager stays empty.
            override fun onFailure(call: Call<ProductDetailsResponse>, t: Throwable) {
                Utils.toast(applicationContext, t.localizedMessage)
            }

        })

    }



    /**
     * Pager adapter over image URLs: each page is an ImageView whose bitmap loads asynchronously,
     * and a tap on a page opens ViewImageActivity for the current product's article.
     */
    inner class ImageAdapter(internal var context: Context, internal var url: List<String>) : PagerAdapter() {

        override fun getCount(): Int {
            return url.size
        }

        /**
         * instantiateItem returns the ImageView itself as the page key, so a view matches only its
         * own key.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER

            // Starts the download for this page; the ImageView stays empty until onPostExecute
            // sets the bitmap.
            LoadImage(imageView).execute(url.get(position))

            imageView.setOnClickListener {

                val intent = Intent(context, ViewImageActivity::class.java)
                intent.putExtra(AppContants.mARTICLENAME, product.article)
                // Needed because the context here is the application context, and an activity
                // started from a non-activity context has to start in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }

            container.addView(imageView, 0)

            return imageView
        }


        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Removes the view that instantiateItem returned as this page's key.
            container.removeView(obj as ImageView)
        }

        /**
         * Downloads one URL on a background thread, then puts the decoded bitmap into the given
         * ImageView on the main thread.
         */
        private inner class LoadImage(img: ImageView) : AsyncTask<String, String, Bitmap?>() {
            internal var img: ImageView? = img

            override fun onPreExecute() {
                super.onPreExecute()
                // Every task shows the activity's single progress bar, and every finished task
                // hides it again.
                pbProgress.visibility = View.VISIBLE
            }

            override fun doInBackground(vararg args: String): Bitmap? {
                bitmap = null
                try {
                    // Reads the URL content as a stream, and use closes it after decoding; any
                    // failure leaves bitmap null.
                    val inputStream = URL(args[0]).getContent() as InputStream
                    bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                return bitmap
            }

            override fun onPostExecute(image: Bitmap?) {

                // A null bitmap, from a failed download or an image that cannot be decoded, leaves
                // the page blank but still hides the progress bar.
                if (image != null) {
                    img!!.setImageBitmap(image)
                }
                pbProgress.visibility = View.GONE
            }
        }
    }

    private fun addProductDetails(product: Products) {
        tvArticle.text = product.article
        tvArticleDesc.text = product.articleDiscription
        tvArticleBarcode.text = product.barcode
        // Shows the first tier's price: for a sellPrice of "1^10|5^8" the first tier is "1^10", so
        // the price shown is "10".
        var firstTier = product.sellPrice.split("|")[0]
        var price = firstTier.split("^")[1]

        tvArticlePrice.text = price

    }

    override fun onClick(v: View) {

        when (v.id) {

            R.id.ivAdd -> {

                // An emptied field counts as 0.
                etQty.setText(((etQty.text.toString().toIntOrNull() ?: 0) + 1).toString())
            }

            R.id.ivSubtract -> {
                // Decrements only while the value is above 1, so the buttons never take it below
                // 1; an empty or non-numeric field counts as 0 and stays unchanged.
                if ((etQty.text.toString().toIntOrNull() ?: 0) > 1) {
                    etQty.setText((etQty.text.toString().toInt() - 1).toString())
                }
            }
            R.id.tvAddToCart -> {
                // The button text doubles as state: "ADD TO CART" posts the quantity, and after a
                // successful add the button reads "GO TO CART" and opens the cart instead.
                if (tvAddToCart.text.toString() == "ADD TO CART") {

                    // An empty or zero quantity sends nothing.
                    if (etQty.text.toString().length != 0) {
                        if (etQty.text.toString().toInt() != 0) {

                            postAddToCart(etQty.text.toString(), product, isNormalOrLisquidation)
                        }
                    }


                } else {
                    // Opens the cart for the current customer and company and finishes this
                    // screen.
                    var intent = Intent(applicationContext, CartActivity::class.java)
                    intent.putExtra(AppContants.mCUSTOMER_ID, ProductsActivity.executiveDataResponse.customerCode)
                    intent.putExtra(AppContants.mCOMPANY_ID, ProductsActivity.executiveDataResponse.companyCode)
                    startActivity(intent)
                    finish()

                }
            }

            R.id.ivFav -> {
                // The favourite state lives only in the displayed drawable: its constantState is
                // compared with the unfavourite drawable to pick the image to show next, and no
                // request is sent.
                if (ivFav.drawable.constantState == resources.getDrawable(R.drawable.un_favourite_round).constantState) {
                    ivFav.setImageDrawable(resources.getDrawable(R.drawable.favourite_round))

                } else {
                    ivFav.setImageDrawable(resources.getDrawable(R.drawable.un_favourite_round))
                }
            }

            // Tap on the cart badge; it navigates the same way as "GO TO CART".
            R.id.glCart -> {
                var intent = Intent(applicationContext, CartActivity::class.java)
                intent.putExtra(AppContants.mCUSTOMER_ID, ProductsActivity.executiveDataResponse.customerCode)
                intent.putExtra(AppContants.mCOMPANY_ID, ProductsActivity.executiveDataResponse.companyCode)
                startActivity(intent)
                finish()
            }


        }
    }

    /**
     * Prices the quantity from the local database's tier string, posts the cart line as a map to
     * the getClient2 service, and shows a progress dialog that an outside touch cannot close until
     * the reply or failure arrives.
     */
    private fun postAddToCart(qty: String, product: Products, isNormalOrLisquidation: String) {

        var map: HashMap<String, String> = HashMap()

        var article_price =
            SplashScreenActivity.dbHelper.getArticleSellPriceFromTableProducts(product.article, ProductsActivity.executiveDataResponse.companyCode)

        // Picks the tier price for this quantity; see Updated_price.
        val temp_article = Updated_price(qty.toInt(), article_price)

        map["customer_id"] = ProductsActivity.executiveDataResponse.customerCode
        map["executive_id"] = ProductsActivity.executiveDataResponse.executiveCode
        map["product_price"] = temp_article
        map["product_quantity"] = qty
        map["company_id"] = ProductsActivity.executiveDataResponse.companyCode
        map["article"] = product.article
        map["article_descriptions"] = product.articleDiscription
        map["barcode"] = product.barcode
        map["order_type"] = isNormalOrLisquidation
        map["uom"] = product.uom
        var pb = ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT)
        pb.setMessage("Adding to Cart...")
        pb.setCanceledOnTouchOutside(false)
        pb.show()
        val call = ApiClient.getClient2().create(ApiInterface::class.java)
            .postAddToCart(map)
        call.enqueue(object : Callback<AddToCartResponse> {
            override fun onResponse(
                call: Call<AddToCartResponse>,
                response: Response<AddToCartResponse>
            ) {
                // The dialog is dismissed first in both callbacks, so it closes whether the
                // request succeeds or fails.
                pb.dismiss()
                if (response.isSuccessful) {
                    // A body whose isStatus is true switches the button to "GO TO CART" and shows
                    // the server's updated cart count; false shows the server's message instead.
                    if (response.body()!!.isStatus) {
                        MyToast.show(applicationContext, "Item has been added to cart", true)
                        tvAddToCart.text = "GO TO CART"
                        tvCartCount.text = response.body()!!.count.toString()
                    } else {

                        Toast.makeText(applicationContext, response.body()!!.message, Toast.LENGTH_SHORT).show()

                    }
                } else {
                    Toast.makeText(applicationContext, response.message(), Toast.LENGTH_SHORT).show()

                }
            }

            override fun onFailure(call: Call<AddToCartResponse>, t: Throwable) {
                pb.dismiss()
                Toast.makeText(applicationContext, t.localizedMessage, Toast.LENGTH_SHORT).show()

            }
        })


    }


    // The price string holds "minQty^price" tiers separated by "|"; the last tier whose
    // minimum quantity does not exceed the ordered count wins.
    private fun Updated_price(coun: Int, article_price: String): String {
        // Stays empty if no tier's minimum is at or below the count, and that empty string is then
        // sent as the price.
        var temp_price = ""
        // A single tier applies to every quantity; its minimum is not compared.
        if (article_price.split("|").size == 1) {
            temp_price = article_price.split("|")[0].split("^")[1].replace(",", "")
        } else {
            // Tiers are scanned in string order and each match overwrites the one before. For
            // "1^10|5^8", a count of 6 matches both tiers and returns "8", while a count of 3
            // returns "10". Commas are stripped, so "1,200" becomes "1200".
            for (i in article_price.split("|")) {
                if (i.split("^")[0].toInt() <= coun) {
                    temp_price = i.split("^")[1].replace(",", "")
                }

            }
        }
        return temp_price

    }



    /**
     * Asks the cart service for this customer's cart in the given company, only to set the badge.
     */
    private fun postCart(customerCode: String, companyCode: String) {


        var map: HashMap<String, String> = HashMap()

        map["customer_id"] = customerCode
        map["company_id"] = companyCode

        val call = ApiClient.getClient2().create(ApiInterface::class.java)
            .postGetCart(map)
        call.enqueue(object : Callback<CartResponse> {
            override fun onResponse(
                call: Call<CartResponse>,
                response: Response<CartResponse>
            ) {


                if (response.isSuccessful) {
                    if (response.body()!!.isStatus) {
                        // An empty cart leaves the badge text unchanged rather than writing 0.
                        if (response.body()!!.data.size > 0) {

                            tvCartCount.text = response.body()!!.data.size.toString()

                        }
                    }
                }
            }

            // Failures are ignored, and the badge keeps its previous text.
            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
            }
        })

    }
}
