/*
 * Adapts a BoilerplateItemRView list for a spinner, showing each row's name in a single text view.
 * getView reuses a recycled row view together with the ViewHolderRView kept in its tag, and
 * getCountryIndex maps a name back to a list position so a caller can preselect it.
 */
package id.fn.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import id.fn.R;

import java.util.List;

public class    AdapterSpinner extends BaseAdapter {
    private List<BoilerplateItemRView> List_;
    protected Activity Activity_;
    public InterfaceClick InterfaceClick_ = new InterfaceClick() {
        @Override
        public void onClick(int position) {

        }
    };
    public AdapterSpinner(Activity activity, List<BoilerplateItemRView> ListItemRView){
        List_ = ListItemRView;
        Activity_ = activity;
    }

    @Override
    public int getCount() {
        return List_.size();
    }

    @Override
    public Object getItem(int i) {

        return List_.get(i);
    }

    /**
     * Case-insensitive search that returns the first matching position, skipping rows with empty
     * names. An empty name, no match or an exception all give 0, the same as a match on the first
     * row. Example: "france" against a list whose third row is "France" returns 2.
     */
    public int getCountryIndex(String name){
        try{
            if(TextUtils.isEmpty(name))return 0;
            for(int i=0;i<List_.size();i++){
                String itemname = List_.get(i).getName();
                if(TextUtils.isEmpty(itemname)) continue;

                if(itemname.toLowerCase().equals(name.toLowerCase())){
                    return i;
                }
            }
        }catch (Exception ex){

        }

        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderRView viewHolder;
        // A fresh view gets a new holder; a recycled one reuses the holder from its tag, which the
        // setTag below writes on every call.
        if(convertView == null){
            int resource = R.layout.item_spinner_region;
            LayoutInflater layoutInflater = LayoutInflater.from(Activity_);
            convertView = layoutInflater.inflate(resource, parent, false);

            viewHolder = new ViewHolderRView(convertView);
            viewHolder.setTextView_((TextView) convertView.findViewById(R.id.text));
        } else {
            viewHolder = (ViewHolderRView) convertView.getTag();
        }



        viewHolder.getTextView_().setText(List_.get(position).getName());

        convertView.setTag(viewHolder);
        return convertView;
    }
}
