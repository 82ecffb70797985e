/*
 * Factory that Glide's request-manager retriever calls to create request managers; each build
 * returns the app's GlideRequests subclass, so lookups yield that typed variant.
 */
package e.b.a;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.evneto.photal.GlideRequests;

public final class a implements RequestManagerRetriever.RequestManagerFactory {

  @Override
  @NonNull
  public RequestManager build(
    @NonNull Glide glide,
    @NonNull Lifecycle lifecycle,
    @NonNull RequestManagerTreeNode requestTracker,
    @NonNull Context context
  ){
    // All four arguments pass unchanged to the subclass constructor.
    return new GlideRequests(glide, lifecycle, requestTracker, context);
  }
}
