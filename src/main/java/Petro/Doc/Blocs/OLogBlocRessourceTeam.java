package Petro.Doc.Blocs;

import Petro.Doc.OLogBlocRessource;

/**
 * A maintenance team: the resource the periodic maintenance of a component asks for.
 */
public abstract class OLogBlocRessourceTeam extends OLogBlocRessource {
}
