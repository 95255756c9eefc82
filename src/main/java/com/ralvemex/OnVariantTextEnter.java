/*
 * Callback that receives entered text with its variant item id.
 */
package com.ralvemex;

public interface OnVariantTextEnter {
    void onVariantTextEnter(String text, int variantItemId);
}
