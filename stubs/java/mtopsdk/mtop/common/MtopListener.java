// Stand-in for the mtop gateway SDK (mtopsdk), which no registry serves. No gateway is reachable from here: every request ends as a network error.
package mtopsdk.mtop.common;

public interface MtopListener {
}
