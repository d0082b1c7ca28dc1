/*
 * Shows a yearly summary of collect records: income and expense totals plus a list whose rows open
 * AnalyseActivity. It requires a non-blank "date" extra, which is passed to
 * CollectViewModelFactory. The view model's three LiveData streams drive the two total labels and
 * the shared collects list. The screen's fixed LocalDateTime is pushed into the view model once at
 * start and again on every database change.
 */
package com.dorrovik.money.module.collect

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrovik.money.R
import com.dorrovik.money.adapter.CollectAdapter
import com.dorrovik.money.base.BaseActivity
import com.dorrovik.money.bean.Collect
import com.dorrovik.money.helper.TimeHelper
import com.dorrovik.money.liveData.DatabaseLiveData
import com.dorrovik.money.module.analyse.AnalyseActivity
import com.dorrovik.money.widget.LoadingPage
import kotlinx.android.synthetic.main.activity_collect.*
import java.time.LocalDateTime

class CollectActivity : BaseActivity() {
    private var date: String? = null
    private lateinit var collectViewModel: CollectViewModel
    /**
     * Captured once, so every later refresh and the year label reuse this same instant rather than
     * the current time.
     */
    private val localDateTime = LocalDateTime.now(TimeHelper.zoneOffset)
    /**
     * The adapter holds this same list instance, so updates must change it in place rather than
     * replace it.
     */
    private var collects = ArrayList<Collect>()
    private var loadingPage: LoadingPage? = null
    private val collectAdapter by lazy {
        CollectAdapter(collects).apply {
            setItemClickListener {
                // The clicked row's title becomes the "date" extra for AnalyseActivity.
                startActivity(Intent(this@CollectActivity, AnalyseActivity::class.java).putExtra("date", it.title))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect)
        date = intent?.getStringExtra("date")
        // Null, empty or whitespace-only extras end the screen before any observer or view is set
        // up.
        if (date.isNullOrBlank()) {
            finish()
            return
        }
        loadingPage = LoadingPage(this, cl_collect_container, "暂无交易记录，快去记一笔吧！")
        tv_collect_month.text = "${localDateTime.year}年"
        tv_collect_income.text = "0.00"
        tv_collect_expenses.text = "0.00"
        collectViewModel = ViewModelProvider(this, CollectViewModelFactory(date ?: "month")).get(CollectViewModel::class.java)

        collectViewModel.incomeMutableLiveData.observe(this, Observer {
            tv_collect_income.text = it.toString()
        })

        collectViewModel.expensesMutableLiveData.observe(this, Observer {
            tv_collect_expenses.text = it.toString()
        })

        collectViewModel.collectsLiveData.observe(this, Observer {
            if (it.isEmpty()) {
                loadingPage?.loadingEmpty()
            } else {
                loadingPage?.loadingSuccess()
            }
            // The list is replaced even when empty, so rows from an earlier result are cleared.
            collects.run {
                clear()
                addAll(it)
            }
            collectAdapter.notifyDataSetChanged()
        })

        collectViewModel.localDateMutableLiveData.value = localDateTime
        // LiveData setValue notifies observers even when the value is unchanged, so re-posting the
        // same time still triggers downstream updates.
        DatabaseLiveData.mutableLiveDataDatabase.observe(this, Observer {
            collectViewModel.localDateMutableLiveData.value = localDateTime
        })

        rv_collect_result.run {
            adapter = collectAdapter
            layoutManager = LinearLayoutManager(this@CollectActivity, RecyclerView.VERTICAL, false)
        }

    }
}
