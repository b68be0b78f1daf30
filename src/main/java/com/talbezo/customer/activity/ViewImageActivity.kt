/*
 * Shows a product's images in a swipeable pager and lets the user share one. onCreate reads the
 * article number from the intent extras and wires the views, then handleEvents calls
 * postArticleImage, which fetches product details through Retrofit. When the body's status is 200,
 * the first variant's main and sub images become one URL list for ImageAdapter, and the first URL
 * is probed to decide whether the share button appears. Each page downloads its picture in a
 * LoadImage task that also writes the activity-level bitmap field, which sharePFL publishes to
 * MediaStore and sends through a chooser.
 */
package com.talbezo.customer.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.talbezo.customer.R
import com.talbezo.customer.custom.TouchImageView
import com.talbezo.customer.model.product_details.ProductDetailsRequest
import com.talbezo.customer.model.product_details.ProductDetailsResponse
import com.talbezo.customer.utility.AppContants
import com.talbezo.customer.utility.Utils
import com.talbezo.customer.web_service.retrofit.ApiClient
import com.talbezo.customer.web_service.retrofit.ApiInterface

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ViewImageActivity : WesternBaseActivity(), View.OnClickListener {

    var viewPager: ViewPager? = null
    var tabLayout: TabLayout? = null
    /**
     * Written by every LoadImage task in doInBackground and read by sharePFL, so a share uses
     * whichever page's download last wrote it.
     */
    var bitmap: Bitmap? = null
    /**
     * Calling toString on a missing extra yields the text "null", not a Kotlin null, so the later
     * request still gets a string.
     */
    private lateinit var articleName: String
    private var ivClose: ImageView? = null
    lateinit var pbProgress: ProgressBar
    private lateinit var fabShare: FloatingActionButton
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_image)
        // Stretches the window to fill the screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setupUI(findViewById(R.id.parent))
        val extras: Bundle? = intent.extras
        if (extras != null) {
            articleName = extras.getString(AppContants.mARTICLENAME).toString()
        }
        // initViews must run before handleEvents, because handleEvents uses the lateinit fabShare,
        // which throws if it has not been assigned yet.
        initViews()
        handleEvents()
    }

    private fun handleEvents() {
        fabShare.setOnClickListener(this)
        // The button starts hidden. Only the callback in isImageExist can show it, once the first
        // image URL answers 200.
        fabShare.visibility = View.GONE
        // Passing true for autoRefresh matters here: the adapter is attached later from the
        // network callback, and the tabs must follow it.
        tabLayout?.setupWithViewPager(viewPager, true)

        postArticleImage(articleName)
    }

    // Checks with a HEAD request whether the image URL answers 200 and shows the share button accordingly
    private fun isImageExist(url: String) {
        var exist: Boolean = false

        val runnable = Runnable {
            try {
                // This static setting applies to every HttpURLConnection in the process. Because
                // only 200 is accepted, a redirecting URL (for example one answering 301) counts
                // as absent.
                HttpURLConnection.setFollowRedirects(false);
                val con = URL(url).openConnection() as HttpURLConnection
                con.requestMethod = "HEAD";
                exist = con.responseCode == HttpURLConnection.HTTP_OK;
            } catch (e: Exception) {
                e.printStackTrace();
                exist = false
            }
            // The result is computed on a worker thread, but views may only be changed on the main
            // thread.
            runOnUiThread {
                if (exist)
                    fabShare.visibility = View.VISIBLE
                else
                    fabShare.visibility = View.GONE
            }
        }

        // Android rejects network calls on the main thread, so the probe runs on its own thread.
        Thread(runnable).start()
    }

    private fun initViews() {
        viewPager = findViewById(R.id.viewPager)
        tabLayout = findViewById(R.id.tabLayout)
        ivClose = findViewById(R.id.ivClose)
        ivClose?.setOnClickListener(this)
        pbProgress = findViewById(R.id.pbProgress)
        fabShare = findViewById(R.id.fabShare)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivClose -> onBackPressed()
            R.id.fabShare -> sharePFL()
        }
    }

    private fun sharePFL() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_TEXT, "Hey view/download this PFL image")
        intent.putExtra(
            Intent.EXTRA_STREAM, Uri.parse(
                MediaStore.Images.Media.insertImage(contentResolver, bitmap, "", null)
            )
        )
        intent.type = "image/*"
        startActivity(Intent.createChooser(intent, "Share image via..."))
    }


    /**
     * Creates one zoomable TouchImageView per URL and starts that page's download as soon as the
     * page is built.
     */
    inner class ImageAdapter(internal var context: Context, url: List<String>) : PagerAdapter() {
        private val url: List<String>

        init {
            this.url = url
        }

        override fun getCount(): Int {
            return url.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // Each page object is its own view, so an identity comparison is enough.
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val img = TouchImageView(context)
            img.scaleType = ImageView.ScaleType.FIT_CENTER

            LoadImage(img).execute(url[position])
            container.addView(img, 0)

            return img
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The cast matches the view type that instantiateItem returns.
            container.removeView(obj as TouchImageView)
        }

        private inner class LoadImage(img: TouchImageView) :
            AsyncTask<String, String, Bitmap>() {
            var img: TouchImageView? = img

            override fun onPreExecute() {
                super.onPreExecute()
                pbProgress.visibility = View.VISIBLE
            }

            override fun doInBackground(vararg args: String): Bitmap? {
                // Clearing the field first means a failed download returns null and leaves the
                // shared field null.
                bitmap = null
                try {
                    bitmap =
                        (URL(args[0]).getContent() as InputStream).use { BitmapFactory.decodeStream(it) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return bitmap
            }

            override fun onPostExecute(image: Bitmap?) {
                if (image != null)
                    // A null result leaves the page blank, but the spinner is still hidden below.
                    img!!.setImageBitmap(image)
                pbProgress.visibility = View.GONE

            }
        }
    }

    private fun postArticleImage(article: String) {
        val ai: ApiInterface = ApiClient.getClient3().create(ApiInterface::class.java)
        val request = ProductDetailsRequest()
        request.setArticleNumber(article)
        val call: Call<ProductDetailsResponse> = ai.postProductDetails(request)

        call.enqueue(object : Callback<ProductDetailsResponse> {
            override fun onResponse(
                call: Call<ProductDetailsResponse>,
                response: Response<ProductDetailsResponse>
            ) {
                if (response.isSuccessful() && response.body() != null) {

                    // This status is read from the response body, separate from the HTTP code
                    // already checked above.
                    if (response.body()!!.getStatus() == 200) {
                        try {
                            if (applicationContext == null) {
                                return
                            } else {
                                // Main images are added before sub images. For example, 2 main and
                                // 3 sub images give 5 pages, with the main images at positions 0
                                // and 1.
                                val productImgArray: MutableList<String> = ArrayList()
                                for (i in 0 until response.body()!!.getVariants().get(0).getImages().getMainImages().size) {
                                    productImgArray.add(
                                        response.body()!!.getVariants().get(0).getImages()
                                            .getMainImages()[i]
                                    )
                                }
                                for (i in 0 until response.body()!!.getVariants().get(0).getImages().getSubImages().size) {
                                    productImgArray.add(
                                        response.body()!!.getVariants().get(0).getImages()
                                            .getSubImages()[i]
                                    )
                                }
                                val adapter = ImageAdapter(
                                    applicationContext,
                                    productImgArray
                                )
                                viewPager?.adapter = adapter
                                // If the variants or their image lists are empty, the indexing
                                // throws. The catch below swallows the exception and no share
                                // probe runs.
                                isImageExist(productImgArray[0])
                            }

                        } catch (ee: java.lang.Exception) {

                        }

                    }

                }

            }

            override fun onFailure(call: Call<ProductDetailsResponse>, t: Throwable) {
                // On a transport failure, the throwable's localized message is shown as a toast.
                Utils.toast(applicationContext, t.localizedMessage)
            }
        })
    }
}
