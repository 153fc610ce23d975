// Stand-in for GPUImage, an OpenGL renderer that cannot run on these machines.
package jp.co.cyberagent.android.gpuimage;

/** A filter that GPUImage applies; the subclasses carry only their constructors. */
public class GPUImageFilter {
}
