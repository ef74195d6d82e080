/*
 * Models one page of product list results: productPageInfo holds paging counters, the page's items
 * and the navigation page numbers. Each item nests a product record, images, attribute groups,
 * SKUs with gift tags and game props, description images and a linked tpmProduct, all as public
 * fields. Items implement MultiItemEntity from BaseRecyclerViewAdapterHelper, whose multi-type
 * adapters call getItemType to choose a view type, and here that type is the numeric value of
 * site. Every class is Serializable, so a whole page or a single item can travel through Java
 * serialization.
 */
package com.du.metastar.common.bean;

import java.io.Serializable;
import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ProductListBean implements Serializable{


    public ProductPageInfoBean productPageInfo;

    /**
     * The primitive ints and booleans here are 0 and false when unset, so a missing value cannot
     * be told apart from a real 0 or false.
     */
    public static class ProductPageInfoBean implements Serializable {


        public int total;
        public int pages;
        public int pageSize;
        public int size;
        public int pageNum;
        public boolean hasPreviousPage;
        public boolean hasNextPage;
        public int nextPage;
        public int prePage;
        public int startRow;
        public int endRow;
        public boolean isFirstPage;
        public int firstPage;
        public boolean isLastPage;
        public int lastPage;
        public int navigatePages;
        public int navigateFirstPage;
        public int navigateLastPage;
        public List<ListBean> list;
        public List<Integer> navigatepageNums;

        /**
         * Its nested ProductBean, SkuListBean and related types are separate from the same-named
         * types in Product, and they hold ids and many numbers as strings.
         */
        public static class ListBean implements Serializable, MultiItemEntity {

            public ProductBean product;
            public List<ProductImgsBean> productImgs;
            public List<AttrListBean> attrList;
            public List<SkuListBean> skuList;
            public String site;
            /**
             * Typed as ProductListPddBean.PageInfoBean.ListBean, so that class must also be
             * Serializable; otherwise serializing an item with this field set fails with
             * NotSerializableException.
             */
            public ProductListPddBean.PageInfoBean.ListBean tpmProduct;
            public List<ProductDescriptionImgsBean> productDescriptionImgs;

            @Override
            public int getItemType() {
                // Parses site on every call: "1" gives item type 1. A null site makes
                // Integer.parseInt throw NumberFormatException, and so does an empty string or
                // text such as "a1". site must therefore hold an integer string before an adapter
                // asks for the type.
                return Integer.parseInt(site);
            }

            public static class ProductDescriptionImgsBean implements Serializable{

                public String productDescriptionImg;
                public String productDescriptionImgId;
                public String productId;
                public String addTime;
            }
            public static class ProductBean implements Serializable {
                public String productId;
                public String productName;
                public String productDescription;
                public String productStock;
                public String addTime;
                public String editTime;
                public String status;
                public String customNumber;
                /**
                 * Fields typed Object accept any value, so a reader must check the runtime type
                 * before casting one to a number or a string.
                 */
                public Object productPrice;
                public Object productActivityPrice;
                public Object sale;
                public String sort;
                public String productCategoryId;
                public String productCategoryName;
                public String firstProductCategoryId;
                public String firstProductCategoryName;
                public String secondProductCategoryId;
                public String secondProductCategoryName;
                public String productLimit;
                public String gameProp;
                public String keyType;
                public String goldPay;
                public String outLink;
                public Object goodsId;
                public int buyNum;
                public Object onShelvesTime;
                public Object sortWeight;
                public Object productDescriptionUrl;
                public Object productType;
                public Object conversionRateNum;
                public Object evaluateAvgNum;
            }
            public static class AttrListBean implements Serializable {

                public AttrBean attr;
                public List<AttrValueListBean> attrValueList;

                public static class AttrBean implements Serializable {

                    public String productAttrId;
                    public String productId;
                    public String attrName;
                    public String editTime;
                }

                public static class AttrValueListBean implements Serializable {

                    public String productAttrValueId;
                    public String productAttrId;
                    public String attrValueName;
                    public String editTime;
                }
            }

            public static class ProductImgsBean implements Serializable {

                public String productImgId;
                public String productId;
                public String addTime;
                public String productImg;
            }

            public static class SkuListBean implements Serializable {
                public SkuBean sku;
                public List<AttrValueMapListBean> attr_valueMapList;


                /**
                 * skuPrice and skuGoldPrice are strings while the discount, gift ratios and
                 * skuCost are doubles, so the prices must be parsed before they can be combined
                 * with the others.
                 */
                public static class SkuBean implements Serializable {

                    public String productId;
                    public String productSkuId;
                    public String skuImg;
                    public String skuType;
                    public String skuPrice;
                    public int skuStock;
                    public String skuGoldPrice;
                    public double discountAmount;
                    public double goldGiftRatio;
                    public double goldGiftInviterRatio;
                    public String editTime;
                    public String giftType;
                    public String goldGift;
                    public String giftInviterType;
                    public String goldGiftInvite;
                    public String isQuota;
                    public double skuCost;
                    public String quotaNumber;
                    public String awardAccountLimit;
                    /**
                     * Nothing here initializes either list, so both are null until assigned; check
                     * for null before iterating.
                     */
                    public List<GiftTagListBean> giftTagList;
                    public List<GamePropListBean> gamePropList;


                    /**
                     * Colors, amounts and labels are all kept as text, and this class does no
                     * parsing of them.
                     */
                    public static class GiftTagListBean implements Serializable {


                        public String giftType;
                        public String giftTypeStr;
                        public String giftTextColor;
                        public String giftBgColor;
                        public String giftAmount;
                        public String giftAmountAnchor;
                        public String giftAmountInviter;
                        public String anchorStr;
                        public String str;
                    }

                    public static class GamePropListBean implements Serializable {

                        public String id;
                        public String title;
                        public String propType;
                        public String validTime;
                    }
                }

                /**
                 * Same layout as the attribute and value types under AttrListBean, but declared
                 * separately, so objects of one set cannot stand in for the other.
                 */
                public static class AttrValueMapListBean implements Serializable {


                    public AttrBean attr;
                    public ValueBean value;

                    public static class AttrBean implements Serializable {

                        public String productAttrId;
                        public String productId;
                        public String attrName;
                        public String editTime;
                    }

                    public static class ValueBean implements Serializable {

                        public String productAttrValueId;
                        public String productAttrId;
                        public String attrValueName;
                        public String editTime;
                    }
                }
            }
        }
    }
}
