/*
 * Holds the header values for a return, plus a list of goods lines that each have a goods_id and
 * an ea_qty. Unlike the other beans here, it does not implement BaseBean, so it has no data key
 * methods. The accessors store and return values unchanged, and the list is kept by reference.
 */
package com.zenterix.wms.rf.salesreturn.bean;

import java.util.List;

public class ReturnParamBean {

    private String create_name;
    private String owner_id;
    private String uid;
    private String vender_id;
    private String warehouse_code;
    /**
     * Kept as given, not copied. A null list stays null.
     */
    private List<RpoGoodsListBean> rpo_goods_list;

    public String getCreate_name() {
        return create_name;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public String getUid() {
        return uid;
    }

    public String getVender_id() {
        return vender_id;
    }

    public String getWarehouse_code() {
        return warehouse_code;
    }

    public List<RpoGoodsListBean> getRpo_goods_list() {
        return rpo_goods_list;
    }

    public void setCreate_name(String create_name) {
        this.create_name = create_name;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVender_id(String vender_id) {
        this.vender_id = vender_id;
    }

    public void setWarehouse_code(String warehouse_code) {
        this.warehouse_code = warehouse_code;
    }

    public void setRpo_goods_list(List<RpoGoodsListBean> rpo_goods_list) {
        this.rpo_goods_list = rpo_goods_list;
    }

    /**
     * One goods line: a goods_id and its quantity, both held as Strings.
     */
    public static class RpoGoodsListBean {

        private String ea_qty;
        private String goods_id;

        public String getEa_qty() {
            return ea_qty;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setEa_qty(String ea_qty) {
            this.ea_qty = ea_qty;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }
    }
}
