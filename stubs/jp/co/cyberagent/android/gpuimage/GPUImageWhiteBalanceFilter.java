// Stand-in for GPUImage, an OpenGL renderer that cannot run on these machines.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
    }
}
