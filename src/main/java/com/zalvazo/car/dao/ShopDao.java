/*
 * Holds the session's chosen brand, shop and products in static fields, so all callers share one
 * selection that lives only in memory. The product list is created lazily by the first call that
 * needs it. getProductIds and getSumPrice read that list, and the total also depends on the user
 * type stored by UserDao.
 */
package com.zalvazo.car.dao;

import com.zalvazo.car.bean.BrandModel;
import com.zalvazo.car.bean.ProductModel;
import com.zalvazo.car.bean.ShopModel;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前选择的品牌、门店和商品
 */
public class ShopDao {
    static BrandModel selectedBrand;
    static ShopModel selectedShop;
    /**
     * Null until first needed. clearAllProduct and removeProduct(int) skip a null list instead of
     * creating it.
     */
    static List<ProductModel> selectedProducts;
    static String attention;
    static String customerid;


    /**
     * 品牌
     */
    public static BrandModel getSelectedBrand() {
        return selectedBrand;
    }

    public static void setSelectedBrand(BrandModel userModel) {
        selectedBrand = userModel;
    }

    public static String getSelectedBrandId() {
        return selectedBrand != null ? selectedBrand.getId() : "";
    }

    /**
     * 门店
     */
    public static ShopModel getSelectedShop() {
        return selectedShop;
    }

    public static void setSelectedShop(ShopModel shopModel) {
        selectedShop = shopModel;
    }

    public static String getSelectedShopId() {
        return selectedShop != null ? selectedShop.getId() : "";
    }

    /**
     * 产品
     */
    public static List<ProductModel> getSelectedProducts() {
        // Returns the live shared list, not a copy, so a caller's edits change the selection.
        if (selectedProducts != null) {
            return selectedProducts;
        } else {
            selectedProducts = new ArrayList<>();
            return selectedProducts;
        }
    }


    public static void clearAllProduct() {
        if (selectedProducts != null)
            selectedProducts.clear();
    }

    public static void addProduct(ProductModel productModel) {
        if (selectedProducts == null) {
            selectedProducts = new ArrayList<>();
        }
        // Duplicates are detected by id, so a second object with an existing id is dropped.
        if (!containsProduct(productModel)) {
            selectedProducts.add(productModel);
        }

    }

    public static boolean containsProduct(ProductModel productModel) {

        if(selectedProducts != null && selectedProducts.size() > 0) {
            boolean result = false;
            for(ProductModel model :selectedProducts){
                // Matching is by id, and the first hit returns true.
                if(model.getId().equals(productModel.getId())) return true;

            }
            return result;
        }

         return false;
    }

    public static void removeProduct(ProductModel productModel) {
        if (selectedProducts == null) {
            selectedProducts = new ArrayList<>();
        }

        // Matching here uses the list's equals-based contains, not the id comparison of
        // containsProduct.
        if (selectedProducts.contains(productModel)) {
            selectedProducts.remove(productModel);
        }

    }

    public static void removeProduct(int postion) {
        // Indexes past the end are ignored rather than thrown.
        if (selectedProducts != null && selectedProducts.size() > postion)
            selectedProducts.remove(postion);
    }

    public static void addProductList(List<ProductModel> products) {
        if (selectedProducts == null) {
            selectedProducts = new ArrayList<>();
        }
        // No id check is made here, unlike addProduct.
        selectedProducts.addAll(products);
    }

    public static String getProductIds() {
        String result = "";
        if(selectedProducts != null && selectedProducts.size() > 0){
            StringBuilder sbuffer = new StringBuilder();
            for(ProductModel model : selectedProducts){
                sbuffer.append(",").append(model.getId());
            }
            // Each id is preceded by a comma, and substring(1) drops the first one, so ids 3 and 7
            // give ",3,7" and then "3,7". An empty or missing list gives an empty string.
            result = sbuffer.substring(1);
        }
        return result;
    }

    public static double getSumPrice() {
        double sumprice = 0;
        int usertype = UserDao.getUserType();
        if(selectedProducts != null && selectedProducts.size() > 0){

            for(ProductModel model :  selectedProducts){
                // Any user type above 0 picks the vip price, else the regular one. For example, a
                // vip price of 10 with count 3 adds 30.
                if(usertype > 0){
                    sumprice = sumprice +( model.getPrice_vip()   *   model.getCount() );
                }else{
                    sumprice = sumprice + (model.getPrice_pt()  *   model.getCount() );
                }

            }
        }
        return sumprice;
    }

    public static String getAttention() {
        // An empty notice is replaced by a built-in default warning that switching shops clears
        // the current picks, and that default then sticks.
        if (StringUtils.isEmpty(attention))
            attention = "注:选择去其他门店购买,您在当前门店已选的商品将被清空";
        return attention;
    }

    public static void setAttention(String attention) {
        ShopDao.attention = attention;
    }

    public static String getCustomerid() {
        return customerid;
    }

    public static void setCustomerid(String customerid) {
        ShopDao.customerid = customerid;
    }
}
