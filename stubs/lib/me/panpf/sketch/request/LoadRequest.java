// Stand-in for Sketch 2.x (me.panpf.sketch): request.LoadRequest (a load request, passed to size-calculator checks); written from the app's calls.
package me.panpf.sketch.request;

public class LoadRequest {
}
