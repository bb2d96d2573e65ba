/*
 * Feeds a RecyclerView from a list of BoilerplateItemRView rows, each carrying an integer type
 * from 12 to 17 that picks both the inflated layout and the bind routine. getItemViewType reads
 * the row's type, onCreateViewHolder inflates the matching layout and stores its child views in a
 * ViewHolderRView, and onBindViewHolder routes through onBindViewHolder_process to one per-type
 * binder. The binders load images from cached files named through getcachefile (or through
 * LibGlide for type 12), set texts, and gray out disabled images with one shared saturation-zero
 * filter. They forward taps to the public InterfaceClick_ or InterfaceClick_addon_ callbacks, and
 * each binder overwrites the shared BoilerplateItemRView_ field with the row being bound.
 */
package id.fn.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.fn.R;
import id.fn.controller.Common;
import id.fn.library.LibGlide;

import java.io.File;
import java.util.List;

public class  AdapterRView extends RecyclerView.Adapter<ViewHolderRView> {
    /**
     * Single LibGlide instance, used only by the type 12 binder to load icon URLs.
     */
    LibGlide LibGlide_ = new LibGlide();
    private List<BoilerplateItemRView> List_;
    protected Context Context_;
    protected Activity Activity_;
    /**
     * Scratch slot holding the row currently being bound; each binder reassigns it, so it reflects
     * only the last bound row, and click listeners that need row values copy them into their own
     * fields at bind time.
     */
    BoilerplateItemRView BoilerplateItemRView_;
    /**
     * No-op default, so add-on slot taps do nothing until a caller assigns its own handler; it
     * receives the row position and the slot index 0, 1 or 2.
     */
    public InterfaceClick_addon InterfaceClick_addon_ = new InterfaceClick_addon() {
        @Override
        public void onClick(int position,int point) {

        }
    };
    private String type = "";
    /**
     * No-op default for whole-row taps; callers replace this public field to receive the adapter
     * position.
     */
    public InterfaceClick InterfaceClick_ = new InterfaceClick() {
        @Override
        public void onClick(int position) {

        }
    };

    /**
     * Keeps the caller's list by reference, so getItemCount and the binders see whatever that list
     * holds at the time they run.
     */
    public AdapterRView(Activity activity, Context context, List<BoilerplateItemRView> ListItemRView, RecyclerView recyclerView) {
        List_ = ListItemRView;
        Context_ = context;
        Activity_ = activity;
    }

    /**
     * Shortcut to Common.c(), used here for the landscape-only flag and for logging.
     */
    public static Common c(){
        return Common.c();
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to 0 when the lookup throws, for example for a position past the list end; 0
        // matches no case in onCreateViewHolder, so such a row gets the blank layout.
        int type_fr = 0;
        try{

            type_fr = List_.get(position).getType();

        }catch (Exception e){

        }
        return type_fr;
    }

    // view types: 12 payment, 13 payment button, 14 claim button, 15 claim item, 16 addon, 17 recharge pack
    @Override
    public ViewHolderRView onCreateViewHolder(ViewGroup parent, int viewType) {
        // The blank layout covers any type outside 12 to 17. Types 13, 14 and 17 pick a landscape
        // or portrait variant from the landscape-only flag, so both variants must define the ids
        // wired below.
        int resource =  R.layout.item_rview_blank;

        if(viewType == 12) resource =  R.layout.item_rview_topup;
        else if(viewType == 15) resource =  R.layout.item_rvclaimitem;

        else if(viewType == 13) resource = c().isF_landscape_only()? R.layout.item_rviewbt_topup: R.layout.item_rviewbt_topupp;

        else if(viewType == 14) resource = c().isF_landscape_only()? R.layout.item_rvclaimbutton: R.layout.item_rvclaimbuttonp;
        else if(viewType == 16) resource = R.layout.item_rvaddon;
        else if(viewType == 17) resource = c().isF_landscape_only() ? R.layout.item_rvrechargepack : R.layout.item_rvrechargepackp;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(resource, parent, false);
        ViewHolderRView vh = new ViewHolderRView(view);

        // Each block below stores in the holder the views that its binder in
        // onBindViewHolder_process later reads. For type 12 the icon image is also the tap target.
        if(viewType == 12){
            vh.setImageView_typePayment(view.findViewById((R.id.ImageView)));
            vh.setViewClick_(view.findViewById((R.id.ImageView)));
        }

        if(viewType == 14){
            vh.setViewClick_(view.findViewById((R.id.btn)));
            vh.setTextView_(view.findViewById(R.id.btn));
        }
        if(viewType == 16){
            vh.setImageView_typePayment((ImageView) view.findViewById((R.id.imgitem)));
            vh.setViewClick_(view.findViewById((R.id.btn)));
            vh.setTextView_(view.findViewById(R.id.name));
            vh.View_bg = view.findViewById(R.id.bgimgitem);
        }
        if(viewType == 15){
            vh.setImageView_typePayment(view.findViewById((R.id.imgitem)));
            vh.setViewClick_(view.findViewById((R.id.imgclick)));
            vh.setTextView_(view.findViewById(R.id.name));
            vh.setTextView_amount(view.findViewById(R.id.amount));
            vh.setImageView_bg(view.findViewById((R.id.img)));
        }
        // Type 13 wires the most views: the icon, three add-on slots, the plus separator, two
        // texts, the purchase button image, the background and the tap area.
        if(viewType == 13){
            vh.setImageView_typePayment(view.findViewById((R.id.ImageView)));
            vh.setImageView_1(view.findViewById((R.id.img1)));
            vh.setImageView_2(view.findViewById((R.id.img2)));
            vh.setImageView_3(view.findViewById((R.id.img3)));
            vh.setImageView_plus(view.findViewById((R.id.imgplus)));
            vh.setTextView_button((view.findViewById((R.id.buttontext))));
            vh.setTextView_((view.findViewById((R.id.textpurchase))));
            vh.imgbtpurchase = view.findViewById((R.id.imgbtpurchase));
            vh.View_bg = view.findViewById(R.id.contentbg);
            vh.setViewClick_(view.findViewById(R.id.viewclick));
        }
        // Type 17 reuses the generic image slots: ImageView_1 holds the background, ImageView_2
        // the button image and ImageView_ the item icon.
        if(viewType == 17) {
            vh.setViewClick_(view.findViewById(R.id.buttonclick));
            vh.setImageView_1(view.findViewById((R.id.bgimg)));
            vh.setImageView_2(view.findViewById((R.id.buttonimg)));
            vh.setImageView_((view.findViewById((R.id.imgitem))));
            vh.setTextView_((view.findViewById((R.id.description))));
            vh.setTextView_amount((view.findViewById((R.id.amount))));
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolderRView holder, int position) {
        onBindViewHolder_process(holder, position);
    }

    ColorMatrix ColorMatrix_;
    ColorMatrixColorFilter ColorMatrixColorFilter_;
    /**
     * Builds the grayscale filter once, on first use, and hands the same instance to every view
     * that must look disabled; saturation 0 removes all colour. Binders pass null to
     * setColorFilter to restore colour on recycled views.
     */
    public ColorMatrixColorFilter getColorMatrixColorFilter(){
        if(ColorMatrix_ == null) {
            //set color filter to blackwhite
             ColorMatrix_ = new ColorMatrix();
             ColorMatrix_.setSaturation(0);
        }
        if(ColorMatrixColorFilter_ == null)  ColorMatrixColorFilter_ = new ColorMatrixColorFilter(ColorMatrix_);


        return ColorMatrixColorFilter_;
    }






    /**
     * Binds a reward row (type 15). The tap listener copies claimable and isclaimed when it is
     * created, so a tap checks the state from bind time and fires InterfaceClick_ only for a
     * claimable row that is not yet claimed.
     */
    public void onBindViewHolder_fr_typervclaimitem(ViewHolderRView holder, final int position){
        BoilerplateItemRView_ = List_.get(position);
        getCacheFile(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.imgroot), holder.getImageView_typePayment());
        holder.getTextView_().setText(BoilerplateItemRView_.getName());
        holder.getTextView_amount().setText(BoilerplateItemRView_.reward_value);
        holder.getViewClick_().setOnClickListener(new View.OnClickListener() {
            final boolean isClaimable = BoilerplateItemRView_.claimable;
            final boolean isClaimed = BoilerplateItemRView_.isclaimed;
            @Override
            public void onClick(View view) {
                if(!isClaimable)return;
                if(isClaimed)return;
                InterfaceClick_.onClick(position);
            }
        });

        // Background choice: a row that is not claimable, or claimable but unclaimed, uses
        // imgbglistreward; a claimable and claimed row uses the hover image.
        if(!BoilerplateItemRView_.claimable){
            getCacheFile(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.imgbglistreward), holder.getImageView_bg());

        }else if(BoilerplateItemRView_.isclaimed){
            getCacheFile(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.imgbglistrewardhover), holder.getImageView_bg());
        }
        else {
            getCacheFile(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.imgbglistreward), holder.getImageView_bg());
        }
        // Both the icon and the background are reset or grayed on every bind, because a recycled
        // holder may still carry the filter from another row.
        if(BoilerplateItemRView_.claimable){
            holder.getImageView_typePayment().setColorFilter(null);
            holder.getImageView_bg().setColorFilter(null);
        }else{
            holder.getImageView_typePayment().setColorFilter( getColorMatrixColorFilter() );
            holder.getImageView_bg().setColorFilter( getColorMatrixColorFilter() );
        }

    }
    /**
     * Binds an add-on row (type 16): the background file becomes View_bg's background, the icon
     * goes into the image view, and a tap forwards the position with no state check.
     */
    public void onBindViewHolder_fr_typervaddon(ViewHolderRView holder, final  int position){
        BoilerplateItemRView_ = List_.get(position);
        getCacheFileforView(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.imgbgaddonitem), holder.View_bg, Activity_);
        getCacheFile(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.imgroot), holder.getImageView_typePayment());
        holder.getTextView_().setText(BoilerplateItemRView_.getName());
        holder.getViewClick_().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterfaceClick_.onClick(position);
            }
        });

    }

    /**
     * Binds a section button (type 14). A null or empty highlight value picks imgsectionbtn,
     * anything else the hover image, which becomes the background of the button text view.
     */
    public void onBindViewHolder_fr_typervclaimbutton(ViewHolderRView holder, final int position){
        c().log(" onBindViewHolder_fr_typervclaimbutton  getName "+position+" " + List_.get(position).getName());
        BoilerplateItemRView_ = List_.get(position);
        if(TextUtils.isEmpty(List_.get(position).getIshighlighted())){
            getCacheFileforView(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.imgsectionbtn), holder.getTextView_(), Activity_);
        }else{
            getCacheFileforView(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.imgsectionbtnhover), holder.getTextView_(), Activity_);
        }
        holder.getTextView_().setText( List_.get(position).getName() );
        holder.getViewClick_().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterfaceClick_.onClick(position);
            }
        });
    }

    /**
     * Decodes a cached image file and shows it in imageView. Returns null without touching the
     * view when the file is missing or cannot be decoded, so the view keeps whatever image it had
     * before, possibly from a recycled row. Callers in this adapter ignore the returned bitmap.
     */
    public Bitmap getCacheFile(String url,ImageView imageView){
        Bitmap bitmap = null;
        File file = new File(url);
        if(!file.exists())return bitmap;

        Bitmap bitmapx = (BitmapFactory.decodeFile(file.toString()));
        if(bitmapx!=null){
            imageView.setImageBitmap(bitmapx);
        }

        return bitmapx;
    }
    /**
     * Same steps as getCacheFile, but wraps the bitmap in a BitmapDrawable built with the
     * activity's resources and sets it as the view's background instead of its image content.
     */
    public Bitmap getCacheFileforView(String url,View view, Activity activity){
        Bitmap bitmap = null;
        File file = new File(url);
        if(!file.exists())return bitmap;

        Bitmap bitmapx = (BitmapFactory.decodeFile(file.toString()));
        if(bitmapx!=null){
            Drawable drawable = new BitmapDrawable(activity.getResources(), bitmapx);
            view.setBackground(drawable);
        }

        return bitmapx;
    }
    /**
     * Binds a purchasable pack row (type 13). An is_purchase value of "1" enables the row: the
     * purchase button keeps its colour and all four tap targets fire; otherwise the button is
     * grayed and taps are ignored. Any exception while binding silently skips the rest of this
     * row's binding.
     */
    public void onBindViewHolder_fr_typePaymentBT(ViewHolderRView holder, final  int position){
        try{
            BoilerplateItemRView_ = List_.get(position);
            holder.getTextView_().setText( BoilerplateItemRView_.getStraddon());
            getCacheFile(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.imgbtnpurchase), holder.imgbtpurchase);
            final boolean is_purchase = BoilerplateItemRView_.is_purchase.equals("1");
            if(is_purchase){
                holder.imgbtpurchase.setColorFilter(null);
            }else {
                holder.imgbtpurchase.setColorFilter( getColorMatrixColorFilter() );

            }
            getCacheFileforView(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.imgbglistitem), holder.View_bg, Activity_);
            getCacheFile(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.imgroot), holder.getImageView_typePayment());
            getCacheFileforView(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.imgbglistplus), holder.getImageView_1(), Activity_);
            getCacheFileforView(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.imgbglistplus), holder.getImageView_2(), Activity_);
            getCacheFileforView(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.imgbglistplus), holder.getImageView_3(), Activity_);
            getCacheFileforView(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.imgbgseparateaddon), holder.getImageView_plus(), Activity_);
            // addon_limit sets how many of the three slots show. Example: 2 shows slots 1 and 2
            // plus the separator and leaves slot 3 invisible but still taking space; 3 or more, or
            // a negative value, shows all three. With 0, landscape keeps the space (INVISIBLE)
            // while portrait collapses it (GONE).
            if(BoilerplateItemRView_.addon_limit == 0){
                if(c().isF_landscape_only()){
                    holder.getImageView_1().setVisibility(View.INVISIBLE);
                    holder.getImageView_2().setVisibility(View.INVISIBLE);
                    holder.getImageView_3().setVisibility(View.INVISIBLE);
                    holder.getImageView_plus().setVisibility(View.INVISIBLE);
                }else{
                    holder.getImageView_1().setVisibility(View.GONE);
                    holder.getImageView_2().setVisibility(View.GONE);
                    holder.getImageView_3().setVisibility(View.GONE);
                    holder.getImageView_plus().setVisibility(View.GONE);
                }
            }else if(BoilerplateItemRView_.addon_limit == 1) {
                holder.getImageView_1().setVisibility(View.VISIBLE);
                holder.getImageView_2().setVisibility(View.INVISIBLE);
                holder.getImageView_3().setVisibility(View.INVISIBLE);
                holder.getImageView_plus().setVisibility(View.VISIBLE);
            }else if(BoilerplateItemRView_.addon_limit == 2) {
                holder.getImageView_1().setVisibility(View.VISIBLE);
                holder.getImageView_2().setVisibility(View.VISIBLE);
                holder.getImageView_3().setVisibility(View.INVISIBLE);
                holder.getImageView_plus().setVisibility(View.VISIBLE);
            }else{
                holder.getImageView_1().setVisibility(View.VISIBLE);
                holder.getImageView_2().setVisibility(View.VISIBLE);
                holder.getImageView_3().setVisibility(View.VISIBLE);
                holder.getImageView_plus().setVisibility(View.VISIBLE);
            }
            holder.getTextView_button().setText( BoilerplateItemRView_.buttonname);
            // An empty slot image name clears the image, so a recycled holder does not show a
            // previous row's add-on.
            if(TextUtils.isEmpty(BoilerplateItemRView_.img1)){
                holder.getImageView_1().setImageBitmap(null);
            }else{
                getCacheFile(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.img1), holder.getImageView_1());
            }
            if(TextUtils.isEmpty(BoilerplateItemRView_.img2)){
                holder.getImageView_2().setImageBitmap(null);
            }else{
                getCacheFile(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.img2), holder.getImageView_2());
            }
            if(TextUtils.isEmpty(BoilerplateItemRView_.img3)){
                holder.getImageView_3().setImageBitmap(null);
            }else{
                getCacheFile(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.img3), holder.getImageView_3());
            }

            // The slots report index 0, 1 and 2 to InterfaceClick_addon_ along with the row
            // position.
            holder.getImageView_1().setOnClickListener(new View.OnClickListener() {
                final boolean is_purchasel = is_purchase;
                @Override
                public void onClick(View view) {
                    if(!is_purchasel)return;
                    InterfaceClick_addon_.onClick(position, 0);
                }
            });
            holder.getImageView_2().setOnClickListener(new View.OnClickListener() {
                final boolean is_purchasel = is_purchase;
                @Override
                public void onClick(View view) {
                    if(!is_purchasel)return;
                    InterfaceClick_addon_.onClick(position,1);
                }
            });
            holder.getImageView_3().setOnClickListener(new View.OnClickListener() {
                final boolean is_purchasel = is_purchase;
                @Override
                public void onClick(View view) {
                    if(!is_purchasel)return;
                    InterfaceClick_addon_.onClick(position,2);
                }
            });
            holder.getViewClick_().setOnClickListener(new View.OnClickListener() {
                final boolean is_purchasel = is_purchase;
                @Override
                public void onClick(View view) {
                    if(!is_purchasel)return;
                    InterfaceClick_.onClick(position);
                }
            });

        }catch (Exception e){

        }

    }

    public void onBindViewHolder_payment(ViewHolderRView holder, final int position){
        try{
            // Binds a payment method row (type 12); the icon comes from a URL through LibGlide
            // instead of from a cached file.
            BoilerplateItemRView item =  BoilerplateItemRView_ = List_.get(position);


            LibGlide_.setImage(
                    item.getIcon_url(),
                    Activity_,
                    holder.getImageView_typePayment()
            );
            holder.getViewClick_().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InterfaceClick_.onClick(position);
                }
            });
        }catch (Exception e){

        }

    }

    /**
     * Binds a recharge pack row (type 17): buttonname goes into the amount text and description
     * into the main text.
     */
    public void onBindViewHolder_fr_typervrechargepack(ViewHolderRView holder, final int position){

            BoilerplateItemRView_ = List_.get(position);
            holder.getViewClick_().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InterfaceClick_.onClick(position);
                }
            });
            getCacheFile(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.imgroot), holder.getImageView_());
            getCacheFile(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.background_image), holder.getImageView_1());
            getCacheFile(BoilerplateItemRView_.getcachefile(Activity_, BoilerplateItemRView_.btn_bg), holder.getImageView_2());
            holder.getTextView_amount().setText( BoilerplateItemRView_.buttonname);
            holder.getTextView_().setText( BoilerplateItemRView_.description);

            // The button image keeps its colour only when one of is_claim and is_purchase is "1"
            // and the other is "0"; for example "0" and "1" stays coloured, while "1" and "1", or
            // "0" and "0", is grayed.
            if(BoilerplateItemRView_.is_claim.equals("0") && BoilerplateItemRView_.is_purchase.equals("1")){
                holder.getImageView_2().setColorFilter(null);
            }else if( BoilerplateItemRView_.is_claim.equals("1") && BoilerplateItemRView_.is_purchase.equals("0")){
                holder.getImageView_2().setColorFilter(null);
            }else {
                holder.getImageView_2().setColorFilter( getColorMatrixColorFilter() );

            }
    }

    @Override
    public int getItemCount() {
        return List_.size();
    }

    public void setType(String type) {this.type = type;}

    /**
     * Routes by the row's own type, which has to match the view type that created the holder;
     * types outside 12 to 17 are left unbound.
     */
    public void onBindViewHolder_process(ViewHolderRView holder, final int position){
        int type = List_.get(position).getType();
        if(type == 13){
            onBindViewHolder_fr_typePaymentBT(holder, position);
        }else if(type == 17){
            onBindViewHolder_fr_typervrechargepack(holder, position);
        }else if(type == 15){
            onBindViewHolder_fr_typervclaimitem(holder, position);
        }else if(type == 16){
            onBindViewHolder_fr_typervaddon(holder, position);
        }else if(type == 14){
            onBindViewHolder_fr_typervclaimbutton(holder, position);
        }else if(type == 12){
            onBindViewHolder_payment(holder, position);
        }

    }
}
