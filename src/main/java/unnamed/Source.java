/*
 * Source whose added contract is handing out its SourceInfo.
 */
package unnamed;

public interface Source extends SourceBase {

    SourceInfo getSource();
}
