/*
 * A plain holder of two sp text sizes read by changeProductPriceTextSize; both stay zero until
 * set. Its Java getters and setters let Kotlin read them as the textSize and labelSize properties.
 */
package com.velvania.shopper.app_modules.product_gallery;

/** Text sizes, in sp, of a product's price (textSize) and discount badge (labelSize). */
public class ProductGalleryConfig {
   private int textSize;
   private int labelSize;

   public int getTextSize() {
      return textSize;
   }

   public void setTextSize(int textSize) {
      this.textSize = textSize;
   }

   public int getLabelSize() {
      return labelSize;
   }

   public void setLabelSize(int labelSize) {
      this.labelSize = labelSize;
   }
}
