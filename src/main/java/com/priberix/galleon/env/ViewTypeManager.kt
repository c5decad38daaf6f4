/*
 * Maps a view type back to a model by scanning the adapter's list in order, so the first matching
 * model wins. An unknown type throws.
 */
package com.priberix.galleon.env

/**
 * 根据viewType查找adapter中对应的model
 */
object ViewTypeManager {
    fun getModelForViewType(adapter: BaseRecyclerAdapter, viewType: Int): BaseModel<*> {
        for (baseModel in adapter.mList) {
            if (baseModel.getViewType() == viewType) {
                return baseModel
            }
        }
        throw IllegalStateException("Unknown viewType:$viewType")
    }

    fun getViewType(model: BaseModel<*>): Int {
        return model.getViewType()
    }

}
