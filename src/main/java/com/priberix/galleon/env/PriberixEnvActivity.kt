/*
 * Screen that lists environment groups fetched by the view model, lets the user pick at most one
 * entry, and saves that choice. Loading runs in onCreate and on each swipe-to-refresh. Each result
 * rebuilds the list as a header row per group followed by its entry rows, preselecting the stored
 * choice. Submit stores the selected entry's group and label, then finishes.
 */
package com.priberix.galleon.env

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.priberix.galleon.env.databinding.ActivityPriberixEnvBinding

/**
 * de控制中心页面
 */
class PriberixEnvActivity : AppCompatActivity() {

    /**
     * Optional group filter taken from the "group" extra; null or empty shows every group.
     */
    private var groupName: String? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            start(context, null)
        }

        @JvmStatic
        fun start(context: Context, group: String?) {
            val intent = Intent(context, PriberixEnvActivity::class.java)
            // NEW_TASK lets callers start this screen from a non-activity context such as the
            // application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("group", group)
            context.startActivity(intent)
        }
    }

    private val mEnvViewModel: PriberixEnvViewModel by viewModels()

    //Adapter
    private val mAdapter by lazy {
        BaseRecyclerAdapter()
    }

    /**
     * Single selection: clicking the selected entry deselects it and leaves none selected, while
     * clicking any other entry selects it and clears the rest.
     */
    private val itemClickListener = fun(item: PriberixEnv) {
        mAdapter.mList.forEach {
            if (it is ChildItem) {
                // toggle the clicked entry, deselect all others
                it.priberixEnv.setSelected(if (it.priberixEnv == item) !item.isSelected() else false)
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun savePriberixEnv() {
        // Takes the first selected child, and the click listener keeps at most one selected.
        val priberixEnv = mAdapter.mList.find {
            if (it is ChildItem) {
                return@find it.priberixEnv.isSelected()
            }
            return@find false
        } as? ChildItem

        // With nothing selected both values are null, so the store removes both keys.
        PriberixEnvStore.saveEnvGroup(this, priberixEnv?.priberixEnv?.envGroup?.name)
        PriberixEnvStore.saveEnvLabel(this, priberixEnv?.priberixEnv?.label)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.groupName = intent.getStringExtra("group")
        val binding = ActivityPriberixEnvBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.swipeRefresh.setOnRefreshListener {
            mEnvViewModel.loadEnv()
        }

        binding.btnSubmit.setOnClickListener {
            savePriberixEnv()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = mAdapter
        mEnvViewModel.mEnvLiveData.observe(this) {
            val dataList = mutableListOf<BaseModel<*>>()
            if (it.isNullOrEmpty()) {
                showToast("没有数据")
            } else {
                val env = PriberixEnvStore.getEnvLabel(this)
                val envGroup = PriberixEnvStore.getEnvGroup(this)
                for (group in it) {
                    // Group names are compared exactly, so a filter with different case shows
                    // nothing.
                    if (this.groupName.isNullOrEmpty() || (this.groupName == group.name)) {
                        dataList.add(GroupItem(group.name))
                        val childList = group.list.map { priberixEnv ->
                            priberixEnv.setSelected(
                                (envGroup == group.name) && (env == priberixEnv.label))
                            // Back-reference that savePriberixEnv reads to store the group name.
                            priberixEnv.envGroup = group
                            ChildItem(priberixEnv, itemClickListener)
                        }
                        if (childList.isNotEmpty()) {
                            dataList.addAll(childList)
                        }
                    }
                }
            }

            // Runs on every result, so an empty result clears the list and stops the refresh
            // spinner.
            mAdapter.refresh(dataList)
            binding.swipeRefresh.isRefreshing = false
        }

        mEnvViewModel.loadEnv()
    }
}
