package e.b.a;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evneto.photal.GlideRequests;

import e.b.a.p.p;
import e.b.a.p.q;

public final class a implements p.b {

  @Override
  @NonNull
  public k_2 a(
    @NonNull c_2 glide,
    @NonNull e.b.a.p.l lifecycle,
    @NonNull q requestTracker,
    @NonNull Context context
  ){
    // Every call builds a new GlideRequests; nothing is cached here.
    return new GlideRequests(glide, lifecycle, requestTracker, context);
  }
}
