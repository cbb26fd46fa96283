// Stand-in for MZBanner's holder creator g.q.a.a.a: makes one page holder per page.
package g.q.a.a;

public interface a<VH extends b> {
    VH a();
}
