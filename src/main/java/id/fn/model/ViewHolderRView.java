/*
 * Holds one row's views for a RecyclerView adapter. Nothing here looks up or inflates views: every
 * slot is filled from outside through a setter or a public field, and read back through a getter
 * on each bind. A slot that was never set stays null, and its getter returns null, so callers must
 * check before use.
 */
package id.fn.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of AdapterRView (and AdapterSpinner). Each item type fills only the slots its layout
 * has; the others stay null.
 */
public class ViewHolderRView extends RecyclerView.ViewHolder {
    /**
     * View_bg and imgbtpurchase are public fields that are written and read directly, unlike the
     * private slots below, which go through accessors.
     */
    public View View_bg;
    public ImageView imgbtpurchase;
    /**
     * Each private slot has one getter and one setter that only store or return the reference,
     * with no null check and no copying.
     */
    private ImageView ImageView_;
    private ImageView ImageView_1;
    private ImageView ImageView_2;
    private ImageView ImageView_3;
    private ImageView ImageView_bg;
    private ImageView ImageView_plus;
    private ImageView ImageView_typePayment;
    private TextView TextView_;
    private TextView TextView_amount;
    private TextView TextView_button;
    private View ViewClick_;

    /**
     * Only passes itemView to RecyclerView.ViewHolder, so every slot starts as null.
     */
    public ViewHolderRView(View itemView) {
        super(itemView);
    }

    public ImageView getImageView_() {
        return ImageView_;
    }

    public void setImageView_(ImageView imageView) {
        ImageView_ = imageView;
    }

    public ImageView getImageView_1() {
        return ImageView_1;
    }

    public void setImageView_1(ImageView imageView) {
        ImageView_1 = imageView;
    }

    public ImageView getImageView_2() {
        return ImageView_2;
    }

    public void setImageView_2(ImageView imageView) {
        ImageView_2 = imageView;
    }

    public ImageView getImageView_3() {
        return ImageView_3;
    }

    public void setImageView_3(ImageView imageView) {
        ImageView_3 = imageView;
    }

    public ImageView getImageView_bg() {
        return ImageView_bg;
    }

    public void setImageView_bg(ImageView imageView) {
        ImageView_bg = imageView;
    }

    public ImageView getImageView_plus() {
        return ImageView_plus;
    }

    public void setImageView_plus(ImageView imageView) {
        ImageView_plus = imageView;
    }

    public ImageView getImageView_typePayment() {
        return ImageView_typePayment;
    }

    public void setImageView_typePayment(ImageView imageView) {
        ImageView_typePayment = imageView;
    }

    public TextView getTextView_() {
        return TextView_;
    }

    public void setTextView_(TextView textView) {
        TextView_ = textView;
    }

    public TextView getTextView_amount() {
        return TextView_amount;
    }

    public void setTextView_amount(TextView textView) {
        TextView_amount = textView;
    }

    public TextView getTextView_button() {
        return TextView_button;
    }

    public void setTextView_button(TextView textView) {
        TextView_button = textView;
    }

    public View getViewClick_() {
        return ViewClick_;
    }

    public void setViewClick_(View view) {
        ViewClick_ = view;
    }
}
