// Stand-in for GPUImage, an OpenGL renderer that cannot run on these machines.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLevelsFilter extends GPUImageFilter {
}
