/*
 * Stand-in for the data-binding runtime (com.android.databinding:library), which no registry
 * serves at the version the code was written for. A small replacement written from its callers.
 */
package android.databinding;

/**
 * Passed through inflate and bind to every binding. The hand-written bindings call their
 * adapters statically, so the component carries no adapter instances.
 */
public interface DataBindingComponent {
}
