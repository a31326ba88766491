/*
 * Static helpers: a VAT addition and a URL encoder that percent-encodes only the listed Turkish
 * letters.
 */
package com.velvania.shopper.util;

import java.nio.charset.StandardCharsets;

public final class Tool {
   private static final String TURKISH_CHARACTERS = "çğıİöşüÇĞÖŞÜ";

   private Tool() {
   }

   /** vat is a percentage: 100 at 18 gives 118. */
   public static double addVat(double price, double vat) {
      return price + price * vat / 100;
   }

   /** Percent-encodes, as UTF-8, the Turkish letters of the URL and leaves the rest as it is. */
   public static String encodeTurkishCharactersInUrl(String url) {
      // A null URL gives an empty string, not null.
      if (url == null) {
         return "";
      }
      StringBuilder encoded = new StringBuilder();
      for (char ch : url.toCharArray()) {
         // Characters outside the list, including spaces and other non-ASCII letters, are copied
         // unchanged.
         if (TURKISH_CHARACTERS.indexOf(ch) < 0) {
            encoded.append(ch);
            continue;
         }
         for (byte b : String.valueOf(ch).getBytes(StandardCharsets.UTF_8)) {
            // b & 0xFF turns the signed byte into 0 to 255, so %02X prints two uppercase hex
            // digits after each percent sign.
            encoded.append(String.format("%%%02X", b & 0xFF));
         }
      }
      return encoded.toString();
   }
}
