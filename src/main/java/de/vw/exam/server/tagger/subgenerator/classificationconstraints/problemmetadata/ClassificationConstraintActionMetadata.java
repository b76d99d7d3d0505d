package de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata;

import de.vw.exam.server.data.design.po.types.XmActionScope;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;
import de.vw.exam.server.shared.common.problem.GeneratorMetadataUtil;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.server.shared.common.problem.IProblemMetadata;
import de.vw.exam.server.shared.common.problem.Provision;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.ClassificationConstraintChecker;
import de.vw.exam.shared.ws1.basetypes.InconsistencySolverKind;

import java.lang.reflect.InvocationTargetException;

/**
 * Each constant describes one action of the classification constraint sub-generator and owns one
 * instance of each problem metadata class listed at its end. The instances are created in the
 * constructor.
 */
public enum ClassificationConstraintActionMetadata implements IGeneratorActionMetadata {

	/**
	 * The action ID is also the index into ALL_ACTION_METADATA, so IDs must be non-negative and
	 * unique. A duplicate would overwrite the earlier constant in that table.
	 */
	CONSTRAINT_MET				( 0, "Classification constraint violation", InconsistencySolverKind.MODELER, Provision.OPTIONAL,         XmActionScope.VERSION_CONFIG,    false, true, true,  ConstraintViolationProblem.class, EvaluationProblem.class),
	SYNTAX_CORRECT				( 1, "Syntax error in TFS Tagger expression", InconsistencySolverKind.MODELER, Provision.NONE,		     XmActionScope.VERSION_CONFIG,    false, true, false, SyntaxProblem.class);
	
	
    /**
     * Enum static fields are initialised after all constants are built, so the static block can
     * read each constant's problemMetadata.
     */
    private static final IProblemMetadata[] ALL_PROBLEM_METADATA;
    private static final ClassificationConstraintActionMetadata[] ALL_ACTION_METADATA;
    private static final short SUBGEN_ID;
    
    /**
     * Sets up the aggregate results.
     */
    static {
    	// aggregate all problem metadata
    	int num = 0;
    	// The first pass only counts, so the array can be sized exactly. Here that is 2 + 1 = 3
    	// entries.
    	for (final ClassificationConstraintActionMetadata actionMetadata : ClassificationConstraintActionMetadata.values()) {
    		num += actionMetadata.problemMetadata.length;
    	}
    	
    	ALL_PROBLEM_METADATA = new IProblemMetadata[num];
    	num = 0;
    	// Entries are stored in constant declaration order, and within a constant in the order of
    	// its problem classes.
    	for (final ClassificationConstraintActionMetadata actionMetadata : ClassificationConstraintActionMetadata.values()) {
    		for (final IProblemMetadata problemMetadata : actionMetadata.problemMetadata) {
    			ALL_PROBLEM_METADATA[num] = problemMetadata;
    			num++;
    		}
    	}
    	// aggregate all action metadata
    	
    	// compute table size = maxActionID
    	int maxIndex = 0;
    	for (final ClassificationConstraintActionMetadata actionMetadata : ClassificationConstraintActionMetadata.values()) {
    		final int value = actionMetadata.actionID;
    		if (maxIndex < value) {
    			maxIndex = value;
    		}
    	}
    	
    	// The table is sized by the highest ID, not by the number of constants, so gaps between
    	// IDs leave null slots. With IDs 0 and 1 it has length 2.
    	ALL_ACTION_METADATA = new ClassificationConstraintActionMetadata[maxIndex + 1];
    	for (final ClassificationConstraintActionMetadata actionMetadata : ClassificationConstraintActionMetadata.values()) {
    		ALL_ACTION_METADATA[actionMetadata.actionID] = actionMetadata;
    	}
    	SUBGEN_ID = ClassificationConstraintChecker.SUBGEN_ID;
    }
    
    /** The ID of this action. */
    private final int actionID;

    /** The action metadata ID. */
    private String actionMetadataID;
    
    /** A human readable heading describing the action. */
    private final String heading;
    
    /** At which level this action can be solved. */
    private final InconsistencySolverKind canBeSolvedAt;
    
    /** Mission provides inconsistency cause or not. */
    private final Provision missionCauseProvision;
    
    /** The context kind this action is running on. */
    private final XmActionScope contextKind;
    
    /** include non-versioned elements */
    private boolean isToIncludeNonVersioned;
    
    /** generates model inconsistencies or not. */
    private final boolean generatesModelInconsistencies;
    
    /** is owner and cause swapped in model inconsistency. */
    private final boolean ownerAndCauseSwappedInModelInconsistency;
    
    /** the problem metadata of this action. */
    private final IProblemMetadata[] problemMetadata;

    /**
     * Creates the action metadata and instantiates its problem metadata.
     */
    @SafeVarargs
	private ClassificationConstraintActionMetadata(
        final int actionID,
        final String heading,
        final InconsistencySolverKind canBeSolvedAt,
        final Provision doesMissionProvideCause,
        final XmActionScope contextKind,
        final boolean isToIncludeNonVersioned,
        final boolean generatesModelInconsistencies,
        final boolean ownerAndCauseSwappedInModelInconsistency,
        final Class<? extends IProblemMetadata>... problemMetadataClasses) {
        	
        this.actionID = actionID;
        this.actionMetadataID = GeneratorMetadataUtil.assembleActionOrProblemMetadataID(getComponentID(), this.actionID, 0);
        this.heading = heading;
        this.canBeSolvedAt = canBeSolvedAt;
        this.missionCauseProvision = doesMissionProvideCause;
        this.contextKind = contextKind;
        this.isToIncludeNonVersioned = isToIncludeNonVersioned;
        this.generatesModelInconsistencies = generatesModelInconsistencies;
        this.ownerAndCauseSwappedInModelInconsistency = ownerAndCauseSwappedInModelInconsistency;
        
        // centralise all problems in there
        this.problemMetadata = new IProblemMetadata[problemMetadataClasses.length];
        
        for (int i = 0; i < problemMetadataClasses.length; i++) {
        	try {
        		// Each problem class needs a public constructor taking IActionMetadata. All other
        		// fields are already assigned when this runs, but the problemMetadata entries are
        		// still being filled.
        		this.problemMetadata[i] = problemMetadataClasses[i].getConstructor(IActionMetadata.class).newInstance(this);
        	} catch (final ClassCastException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
        		// A reflection failure thrown while the enum constants are being created surfaces
        		// as an ExceptionInInitializerError and leaves the whole enum unusable.
        		throw new IllegalArgumentException(String.format("Cannot instanciate %s as IProblemMetadata implementation.", problemMetadataClasses[i].getName()), e);
        	} catch (final NoSuchMethodException | SecurityException e) {
        		throw new IllegalArgumentException(String.format("Cannot find or access required constructor %s.%s(%s).", problemMetadataClasses[i].getName(), problemMetadataClasses[i].getSimpleName(), IActionMetadata.class.getSimpleName()), e);
        	}
        }
    }

    /**
     * @return the component ID.
     */
    @Override
	public short getComponentID() {
        return ClassificationConstraintChecker.SUBGEN_ID;
    }

    /**
     * @return the action ID.
     */
    @Override
	public int getActionId() {
        return this.actionID;
    }

    /**
     * @return the actionMetadataID
     */
    @Override
	public String getActionMetadataID() {
        return this.actionMetadataID;
    }

    /**
     * @return the action heading.
     */
    @Override
	public String getHeading() {
        return this.heading;
    }

    /**
     * @return the level at which this action can be solved.
     */
    @Override
	public InconsistencySolverKind getCanBeSolvedAt() {
        return this.canBeSolvedAt;
    }

    /**
     * @return the mission cause provision.
     */
    @Override
    public Provision getMissionCauseProvision() {
        return this.missionCauseProvision;
    }

    /**
     * @return the contextKind.
     */
    @Override
    public XmActionScope getActionScope() {
        return this.contextKind;
    }

    /**
     * @return the isToIncludeNonVersioned
     */
    @Override
    public boolean isToIncludeNonVersioned() {
        return this.isToIncludeNonVersioned;
    }
    
    /** 
     * @return the generatesModelInconsistencies value.
     */
    @Override
    public boolean getGeneratesModelInconsistencies() {
        return this.generatesModelInconsistencies;
    }
    
    /** 
     * @return the ownerAndCauseSwappedInModelInconsistency.
     */
    @Override
    public boolean isOwnerAndCauseSwappedInModelInconsistency() {
        return this.ownerAndCauseSwappedInModelInconsistency;
    }
    
    /** Queries a problem metadata implementation.
     * 
     * @param messageID the problem metadata ID.
     * @return the metadata.
     * @throws IllegalArgumentException if the actual action has no such problem metadata implementation.
     */
    @Override
    public IProblemMetadata getProblemMetadata(final int messageID) throws IllegalArgumentException {
    	// The search covers only this action's problems. If two share a message ID, the first one
    	// wins.
    	for (final IProblemMetadata problemMetadataItem : this.problemMetadata) {
    		if (problemMetadataItem.getMessageID() == messageID) {
    			return problemMetadataItem;
    		}
    	}
    	
    	throw new IllegalArgumentException(String.format("Unknown message ID %d for action %s", messageID, getHeading()));
    }
    
    /** Gets all registered problem metadata.
     * 
     * @return all registered problem metadata.
     */
    public static IProblemMetadata[] getAllProblemMetadata() {
    	// Callers receive the shared array, not a copy, so a write to it is seen by every caller.
    	return ALL_PROBLEM_METADATA;
    }
    
    /** Gets an action metadata by its unique ID.
     * 
     * @param actionId the action metadata ID.
     * @return the action metadata, or null if there is none with this ID.
     */
    public static ClassificationConstraintActionMetadata getActionMetadataByID(final int actionId) {
    	// Out-of-range IDs, including negative ones, return null instead of throwing. Gaps inside
    	// the range also yield null.
    	if (0 <= actionId && actionId < ALL_ACTION_METADATA.length) {
    		return ALL_ACTION_METADATA[actionId];
    	}
    	return null;
    }
}
