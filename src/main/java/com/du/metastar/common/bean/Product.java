/*
 * Holds one product's detail: a core record, an image list, attribute groups with their values,
 * and SKUs that each pair a priced unit with the attribute values that select it. Every type is
 * Serializable and also has a constructor that rebuilds it from an Android Parcel by reading
 * values in a fixed order. Nested objects are read back with readSerializable or readList. The
 * outer Parcel constructor fills only the core record and the three lists. SkuBean.getSkuPrice is
 * the one method that chooses between values; the rest return or set a field.
 */
package com.du.metastar.common.bean;

import android.os.Parcel;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Product implements Serializable {

    private ProductBean product;
    /**
     * The Parcel constructor reads neither this field nor the video field below, so both stay null
     * on that path.
     */
    private String productDescriptionUrl;
    private ProductVideoUrlByProductId productVideoUrlByProductId;
    private List<ProductImgsBean> productImgs;
    private List<AttrListBean> attrList;
    private List<SkuListBean> skuList;

    public Product(){}

    /**
     * Reads the Parcel strictly in sequence: the product record first as a Serializable, then the
     * image, attribute and SKU lists. A Parcel must carry them in this same order, because
     * swapping two reads makes each one pick up the other's data.
     */
    public Product(Parcel in){
        product = (ProductBean) in.readSerializable();

        // readList appends into an existing list, so each list is created empty just before its
        // read. The class loader lets the Parcel find the element class when it rebuilds entries.
        productImgs = new ArrayList<>();
        in.readList(productImgs, ProductImgsBean.class.getClassLoader());

        attrList = new ArrayList<>();
        in.readList(attrList, AttrListBean.class.getClassLoader());

        skuList = new ArrayList<>();
        in.readList(skuList, SkuListBean.class.getClassLoader());
    }

    public List<AttrListBean> getAttrList() {
        return attrList;
    }

    public ProductBean getProduct() {
        return product;
    }

    public String getProductDescriptionUrl() {
        return productDescriptionUrl;
    }

    public List<Product.ProductImgsBean> getProductImgs() {
        return productImgs;
    }

    public ProductVideoUrlByProductId getProductVideoUrlByProductId() {
        return productVideoUrlByProductId;
    }

    public List<SkuListBean> getSkuList() {
        return skuList;
    }

    /**
     * Core product record. Prices and discount figures are doubles, while stock, status and the
     * ratio fields are kept as text and must be parsed before any arithmetic.
     */
    public static class ProductBean implements Serializable{

        private String productId;
        private String productName;
        private String productDescription;
        private String productImg;
        private String productStock;
        private String productType;
        private String status;
        private double productPrice;
        private double productActivityPrice;
        private String isDiscount;
        private double   discountCount;
        private double   discountAmount;
        private int mall;
        private int sort;
        private int buyNum;
        private String customNumber;
        private int maxNumber;
        private String productAd;
        private String atoshiGiftRatio;
        private String givenCalculatePower;
        private int productSortId;
        private String pictureUrl;
        private String productLabelUrl;
        /**
         * Public with no accessor, so it is read and written directly; the Parcel constructor
         * leaves it at 0.
         */
        public int labelCode;

        public ProductBean(){}

        /**
         * Reads sixteen values in a fixed mix of strings, doubles and ints, and each read must
         * match the type stored at that position in the Parcel. mall, buyNum, customNumber,
         * maxNumber, isDiscount, pictureUrl, productLabelUrl and labelCode are not read and keep
         * their defaults of 0 or null.
         */
        public ProductBean(Parcel in){
            productId=in.readString();
            productName=in.readString();
            productType=in.readString();
            productAd=in.readString();
            productImg=in.readString();
            productDescription=in.readString();
            productStock=in.readString();
            productPrice = in.readDouble();
            productActivityPrice=in.readDouble();
            atoshiGiftRatio=in.readString();
            givenCalculatePower=in.readString();
            status = in.readString();
            sort = in.readInt();
            productSortId = in.readInt();
            // discountAmount is read before discountCount, the reverse of their declaration order;
            // only the read order matters for the Parcel.
            discountAmount = in.readDouble();
            discountCount = in.readDouble();

        }

        public int getMall() {
            return mall;
        }

        public String getProductAd() {
            return productAd;
        }

        public int getSort() {
            return sort;
        }

        public String getProductDescription() {
            return productDescription;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductStock() {
            return productStock;
        }

        public double getProductActivityPrice() {
            return productActivityPrice;
        }

        public String getProductImg() {
            return productImg;
        }

        public double getProductPrice() {
            return productPrice;
        }

        public String getStatus() {
            return status;
        }

        public int getBuyNum() {
            return buyNum;
        }

        public int getMaxNumber() {
            return maxNumber;
        }

        public String getAtoshiGiftRatio() {
            return atoshiGiftRatio;
        }

        public String getGivenCalculatePower() {
            return givenCalculatePower;
        }

        /**
         * Changes this record in place, so every holder of the same instance sees the new count.
         */
        public void setBuyNum(int buyNum) {
            this.buyNum = buyNum;
        }

        public int getProductSortId() {
            return productSortId;
        }

        public String getCustomNumber() {
            return customNumber;
        }

        public void setCustomNumber(String customNumber) {
            this.customNumber = customNumber;
        }

        public double getDiscountAmount() {
            return discountAmount;
        }

        public double getDiscountCount() {
            return discountCount;
        }

        public String getIsDiscount() {
            return isDiscount;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setIsDiscount(String isDiscount) {
            this.isDiscount = isDiscount;
        }

        public void setMaxNumber(int maxNumber) {
            this.maxNumber = maxNumber;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getProductLabelUrl() {
            return productLabelUrl;
        }

        public void setProductLabelUrl(String productLabelUrl) {
            this.productLabelUrl = productLabelUrl;
        }
    }

    /**
     * Video reference for a product; the Parcel constructor reads two ints and then two strings,
     * in declaration order.
     */
    public static class ProductVideoUrlByProductId implements Serializable{

        private int productVideoId;
        private int productId;
        private String productVideoImgUrl;
        private String productVideoUrl;

        public ProductVideoUrlByProductId(){}

        public ProductVideoUrlByProductId(Parcel in){
            productVideoId = in.readInt();
            productId  = in.readInt();
            productVideoImgUrl = in.readString();
            productVideoUrl = in.readString();
        }

        public int getProductVideoId() {
            return productVideoId;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductVideoImgUrl() {
            return productVideoImgUrl;
        }

        public String getProductVideoUrl() {
            return productVideoUrl;
        }
    }

    /**
     * Pairs one SKU with the attribute-value pairs that identify it.
     */
    public static class SkuListBean implements Serializable{

        private SkuBean sku;
        private List<AttrValueMapListBean> attr_valueMapList;

        public SkuListBean(){}

        /**
         * Reads the SKU as a Serializable first, then its pairs with readList into a fresh list,
         * in that order.
         */
        public SkuListBean(Parcel in){
            sku = (SkuBean) in.readSerializable();
            attr_valueMapList = new ArrayList<>();
            in.readList(attr_valueMapList,AttrValueMapListBean.class.getClassLoader());
        }

        public List<AttrValueMapListBean> getAttr_valueMapList() {
            return attr_valueMapList;
        }

        public SkuBean getSku() {
            return sku;
        }

        public static class SkuBean implements Serializable{

            private String productId;
            private String skuId;
            private String skuImg;
            private String skuType;
            /**
             * skuPrice is public, so code that reads the field directly gets the regular price and
             * skips the activity-price choice that getSkuPrice makes.
             */
            public String skuPrice;
            private String skuActivityPrice;
            private int skuStock;
            private int isLimit;
            private String isDiscount;
            private String editTime;
            private String teamAwardRatio;
            private String givenAtoshi;
            private int buyNum;
            private String givenCalculatePower;
            private String discountType;
            private double discountCount;
            private double discountAmount;
            public String buyUserCommission;
            public String buyUserCommissionDescribe;
            public String buyUserCommissionRmb;
            public String commissionDescribe;
            public String isQuota;
            public String quotaNumber;
            public String videoUserCommission;
            public String videoUserCommissionDescribe;

            /**
             * The activity price when it is set and differs from the regular price, else the regular price.
             */
            public String getSkuPrice() {
                // For example, skuPrice "100" with skuActivityPrice "80" gives "80", while an
                // activity price of null, "" or "100" gives "100". The comparison is on text, so
                // "80.00" and "80" count as different.
                if (!TextUtils.isEmpty(skuActivityPrice) && !skuActivityPrice.equals(skuPrice)) {
                    return skuActivityPrice;
                }
                return skuPrice;
            }

            public String getProductId() {
                return productId;
            }

            public String getEditTime() {
                return editTime;
            }

            public int getBuyNum() {
                return buyNum;
            }

            public String getDiscountType() {
                return discountType;
            }

            public double getDiscountAmount() {
                return discountAmount;
            }

            public double getDiscountCount() {
                return discountCount;
            }

            public String getGivenAtoshi() {
                return givenAtoshi;
            }

            public int getIsLimit() {
                return isLimit;
            }

            public String getGivenCalculatePower() {
                return givenCalculatePower;
            }

            public String getSkuActivityPrice() {
                return skuActivityPrice;
            }

            /**
             * Returns the stored regular price without the activity-price substitution that
             * getSkuPrice applies.
             */
            public String getSkuOriginalPrice() {
                return skuPrice;
            }

            public String getSkuImg() {
                return skuImg;
            }

            public String getSkuId() {
                return skuId;
            }

            public int getSkuStock() {
                return skuStock;
            }

            public String getSkuType() {
                return skuType;
            }

            public String getIsDiscount() {
                return isDiscount;
            }

            public String getTeamAwardRatio() {
                return teamAwardRatio;
            }

            public void setBuyNum(int buyNum) {
                this.buyNum = buyNum;
            }

            public void setDiscountType(String discountType) {
                this.discountType = discountType;
            }

            public void setIsDiscount(String isDiscount) {
                this.isDiscount = isDiscount;
            }

            public void setIsLimit(int isLimit) {
                this.isLimit = isLimit;
            }

            /**
             * From then on getSkuPrice returns this value whenever it is non-empty and differs
             * from skuPrice.
             */
            public void setSkuActivityPrice(String skuActivityPrice) {
                this.skuActivityPrice = skuActivityPrice;
            }
        }

        /**
         * Links one attribute to the value a SKU takes for it; the Parcel constructor reads both
         * as Serializables, attribute first.
         */
        public static class AttrValueMapListBean implements Serializable{

            private AttrBeanX attr;
            private ValueBean value;

            public AttrValueMapListBean(){}

            public AttrValueMapListBean(Parcel in){
                attr = (AttrBeanX) in.readSerializable();
                value = (ValueBean) in.readSerializable();
            }

            public AttrBeanX getAttr() {
                return attr;
            }

            public ValueBean getValue() {
                return value;
            }

            public void setAttr(AttrBeanX attr) {
                this.attr = attr;
            }

            public void setValue(ValueBean value) {
                this.value = value;
            }

            /**
             * Same fields and Parcel read order as AttrListBean.AttrBean (two ints, then attrName,
             * then editTime), but a separate type, so an instance of one cannot be assigned to the
             * other.
             */
            public static class AttrBeanX  implements Serializable{

                private int productAttrId;
                private int productId;
                private String attrName;
                private String editTime;

                public AttrBeanX(){}

                public AttrBeanX(Parcel in){
                    productAttrId = in.readInt();
                    productId = in.readInt();
                    attrName = in.readString();
                    editTime = in.readString();
                }

                public String getAttrName() {
                    return attrName;
                }

                public String getEditTime() {
                    return editTime;
                }

                public int getProductAttrId() {
                    return productAttrId;
                }

                public int getProductId() {
                    return productId;
                }
            }

            /**
             * Same layout and Parcel read order as AttrListBean.AttrValueListBean: two ints, then
             * the value name, then the edit time.
             */
            public static class ValueBean implements Serializable{

                private int attrValueId;
                private int productAttrId;
                private String attrValueName;
                private String editTime;

                public ValueBean(){}

                public ValueBean(Parcel in){
                    attrValueId = in.readInt();
                    productAttrId = in.readInt();
                    attrValueName = in.readString();
                    editTime = in.readString();
                }

                public int getAttrValueId() {
                    return attrValueId;
                }

                public String getAttrValueName() {
                    return attrValueName;
                }

                public String getEditTime() {
                    return editTime;
                }

                public int getProductAttrId() {
                    return productAttrId;
                }
            }
        }
    }

    /**
     * One attribute with a list of values, whereas each SKU pair holds a single value per
     * attribute.
     */
    public static class AttrListBean implements Serializable{

        private AttrBean attr;
        private List<AttrValueListBean> attrValueList;

        public AttrListBean(){}

        /**
         * Reads the attribute first, then its values with readList into a newly created list.
         */
        public AttrListBean(Parcel in){
            attr = (AttrBean) in.readSerializable();
            attrValueList = new ArrayList<>();
            in.readList(attrValueList,AttrValueListBean.class.getClassLoader());
        }

        public AttrBean getAttr() {
            return attr;
        }

        public List<AttrValueListBean> getAttrValueList() {
            return attrValueList;
        }

        public static class AttrBean implements Serializable{

            private int productAttrId;
            private int productId;
            private String attrName;
            private String editTime;

            public AttrBean(){}

            public AttrBean(Parcel in){
                productAttrId = in.readInt();
                productId = in.readInt();
                attrName = in.readString();
                editTime = in.readString();
            }

            public String getAttrName() {
                return attrName;
            }

            public String getEditTime() {
                return editTime;
            }

            public int getProductAttrId() {
                return productAttrId;
            }

            public int getProductId() {
                return productId;
            }
        }

        public static class AttrValueListBean implements Serializable{

            private int attrValueId;
            private int productAttrId;
            private String attrValueName;
            private String editTime;

            public AttrValueListBean(){}

            public AttrValueListBean(Parcel in){
                attrValueId = in.readInt();
                productAttrId = in.readInt();
                attrValueName = in.readString();
                editTime = in.readString();
            }

            public int getAttrValueId() {
                return attrValueId;
            }

            public String getAttrValueName() {
                return attrValueName;
            }

            public String getEditTime() {
                return editTime;
            }

            public int getProductAttrId() {
                return productAttrId;
            }
        }
    }

    /**
     * Image entry holding both productImg and productImgUrl; the Parcel constructor reads two ints
     * and then the three strings in declaration order.
     */
    public static class ProductImgsBean implements Serializable{

        private int productImgId;
        private int productId;
        private String addTime;
        private String productImg;
        private String productImgUrl;

        public ProductImgsBean(){}

        public ProductImgsBean(Parcel in){
            productImgId = in.readInt();
            productId = in.readInt();
            addTime = in.readString();
            productImg = in.readString();
            productImgUrl = in.readString();
        }

        public String getAddTime() {
            return addTime;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductImg() {
            return productImg;
        }

        public int getProductImgId() {
            return productImgId;
        }

        public String getProductImgUrl() {
            return productImgUrl;
        }
    }
}
