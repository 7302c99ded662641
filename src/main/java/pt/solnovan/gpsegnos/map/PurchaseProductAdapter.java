/*
 * Shows purchased satellite image products as RecyclerView rows. Each field of a SatellitesImages
 * goes through setText, which puts a placeholder string in place of a missing or empty value;
 * dates are formatted and processing types turned into display names before that check. A tap
 * hands the row's product to a ProductStatus built with the activity and the dialog, which carries
 * out the status request.
 */
package pt.solnovan.gpsegnos.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.databinding.PurchaseProductItemBinding;

/**
 * Rows of the my-EO-products dialog. Tapping a row asks for that order's status through
 * ProductStatus, which closes the dialog when the product is opened on the map.
 */
public class PurchaseProductAdapter extends RecyclerView.Adapter<PurchaseProductAdapter.ViewHolder> {
    private final List<SatellitesImages> products;
    private final MapActivity mActivity;
    private final EOProductDialog eoProductDialog;

    public PurchaseProductAdapter(List<SatellitesImages> products, MapActivity activity, EOProductDialog eoProductDialog) {
        this.products = products;
        this.mActivity = activity;
        this.eoProductDialog = eoProductDialog;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(PurchaseProductItemBinding.inflate(LayoutInflater.from(mActivity), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SatellitesImages product = products.get(position);
        // A new ProductStatus is made on every bind; it formats the dates below and answers this
        // row's tap.
        ProductStatus productStatus = new ProductStatus(mActivity, eoProductDialog);
        PurchaseProductItemBinding binding = holder.binding;
        setText(binding.textPurchaseItem, product.getTile(), mActivity.getString(R.string.novalue));
        // parseDate is only called for a non-null date; a null date, or a parse result that is
        // null or empty, shows the novalue string.
        setText(binding.textPurchaseItemDate, product.getDateOfPurchase() == null ? null : productStatus.parseDate(product.getDateOfPurchase()), mActivity.getString(R.string.novalue));
        setText(binding.textProductItemSensingDate, product.getSensingDate() == null ? null : productStatus.parseDate(product.getSensingDate()), mActivity.getString(R.string.novalue));
        // A missing address gets its own location_not_found text rather than novalue.
        setText(binding.textProductItemLocation, product.getAddress(), mActivity.getString(R.string.location_not_found));
        setText(binding.textProductTypeProcessing, product.getType() == null ? null : EOImageProcessingType.getDisplayNameByCodeName(product.getType()), mActivity.getString(R.string.novalue));
        setText(binding.textProductURL, product.getProductId(), mActivity.getString(R.string.novalue));
        // Setting the listener on every bind replaces the previous one, so a recycled row always
        // answers for the product bound to it last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productStatus.getProductStatus(product);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Example: null or "" shows noValue, while " " is not empty and is shown as it is.
     */
    private static void setText(TextView view, String value, String noValue) {
        view.setText(value != null && !value.isEmpty() ? value : noValue);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final PurchaseProductItemBinding binding;

        ViewHolder(PurchaseProductItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
