package oracle.adfinternal.businesseditor.restapi.model.mds.field.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.javatools.util.DependencyGraph;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeDependency;
import oracle.jbo.NoDefException;
import oracle.jbo.ValidationException;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefRow;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.RowDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Keeps the backward dependencies (notify and reset) of a business-editor field in step across its
 * view attribute, its entity attribute and their personalization definitions, and keeps the
 * AUTOSUBMIT property of the depended-on attributes in step with them. All members are static.
 */
public class BackwardsDependencyUtil
{
  private BackwardsDependencyUtil()
  {
  }
  
  /**
   * Adds a notify dependency for each name in dependencies except the parent picklist, then sets
   * AUTOSUBMIT on each depended-on view attribute. Every name must resolve through
   * findAttrDefIncludingPDef, because the result is dereferenced without a check.
   */
  public static void createDependencyForNewCustomAttribute (ViewDefImpl viewDef, ViewAttributeDefImpl voAttr, FieldEOImpl field, List<String> dependencies)
  {
    String viewDefFullName = field.getbusinessObjectFullName();
    String parentPicklist = (String) field.getAttribute(FieldEOImpl.AttributesEnum.parentChoiceList.name());
    // With no primary entity reference, both values below are null. The primary-usage check then
    // always returns false, so every dependency goes onto the view attribute.
    EntityReference eRef = BusinessEditorSettingsHelper.getPrimaryEntityReferenceForViewDef(viewDefFullName);
    EntityDefImpl primaryEntityDef = (eRef != null ? (EntityDefImpl) eRef.getDef() : null);
    String primaryEntityUsageName = (eRef != null ? eRef.getName() : null);
     
    createBackwardDependency:
    for (String dependsOnAttrName : dependencies) {
      // For picklist parent-child, don't create a dependency on the parent picklist
      if (dependsOnAttrName.equals(parentPicklist)) {
        continue createBackwardDependency;
      }
      
      ViewAttributeDefImpl dependsOnVOAttr = (ViewAttributeDefImpl) viewDef.findAttrDefIncludingPDef(dependsOnAttrName);
      AttributeDefImpl dependsOnEOAttr = dependsOnVOAttr.getEntityAttributeDef();
      // A depended-on attribute from the primary entity usage is recorded on the edited
      // attribute's entity attribute under the entity attribute name. Any other depended-on
      // attribute is recorded on the view attribute under the view attribute name.
      if (isPrimaryEntityUsageForDependsOnViewAttrEntity(primaryEntityDef, primaryEntityUsageName, dependsOnVOAttr)) {
        voAttr.getEntityAttributeDef().addBackwardDependency(AttributeDefImpl.createAttributeDependencyImpl(dependsOnEOAttr.getName(), AttributeDependency.Type.notify));
      } else {
        voAttr.addBackwardDependency(AttributeDefImpl.createAttributeDependencyImpl(dependsOnAttrName, AttributeDependency.Type.notify));
      } 
    
      // Set the AUTOSUBMIT property for the depends on view attribute
      if (dependsOnEOAttr == null || !"true".equals(dependsOnEOAttr.getProperty("AUTOSUBMIT"))) {
        dependsOnVOAttr.setProperty("AUTOSUBMIT", "true");
      }
    }
  }
  /**
   * Reads the current dependencies as view attribute names from both the view and entity sides,
   * appends newDep and rewrites the whole set. A duplicate of an existing name collapses in the
   * set built from newDeps.
   */
  public static void addDependency(FieldEOImpl field, String newDep)
  {
    List<String> allDeps = new ArrayList<String>();
    List<String> dependencyFields = getViewObjectAttrNameForAttributeBackwardsDependencies (field.getbusinessObjectFullName(), field.getapiName());
    allDeps.addAll(dependencyFields);
    allDeps.add(newDep);
    setEntityAttributeBackwardsDependenciesUsingViewObjectAttrNames(field, allDeps);
  }

  public static void addDependencies(FieldEOImpl field, List<String> newDeps)
  {
    List<String> allDeps = new ArrayList<String>();
    List<String> dependencyFields = getViewObjectAttrNameForAttributeBackwardsDependencies (field.getbusinessObjectFullName(), field.getapiName());
    allDeps.addAll(dependencyFields);
    allDeps.addAll(newDeps);
    setEntityAttributeBackwardsDependenciesUsingViewObjectAttrNames(field, allDeps);
  }

  /**
   * Returns false and changes nothing when the name is not among the current dependencies.
   */
  public static boolean removeDependency(FieldEOImpl field, String dependencyToBeRemoved)
  {
    List<String> dependencyFields = getViewObjectAttrNameForAttributeBackwardsDependencies(field.getbusinessObjectFullName(),
                                                                                                 field.getapiName());
    if (dependencyFields.contains(dependencyToBeRemoved)) {
      List<String> newDeps = new ArrayList<String>();
      newDeps.addAll(dependencyFields);
      newDeps.remove(dependencyToBeRemoved);
      setEntityAttributeBackwardsDependenciesUsingViewObjectAttrNames(field, newDeps);
      return true;
    }
    return false;
  }

  /**
   * Makes the stored dependencies match newDeps. The parent picklist becomes the only reset
   * dependency. The two removal passes run before creation: they drop stale dependencies and also
   * take already-stored names out of finalSet, so the creation loop adds only what is missing.
   */
  private static void setEntityAttributeBackwardsDependenciesUsingViewObjectAttrNames (FieldEOImpl field, List<String> newDeps)
  {
    // The parent picklist is added to newDeps by includeMissingDependencies even when the caller
    // left it out.
    List<String> newResetDeps = new ArrayList<String>();
    String parentPicklist = (String) field.getAttribute(FieldEOImpl.AttributesEnum.parentChoiceList.name());
    if (parentPicklist != null) {
      newResetDeps.add (parentPicklist);
    }
    String viewDefFullName = field.getbusinessObjectFullName();
    String editedViewAttrName = field.getapiName();
    
    ViewDefImpl viewDef = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
    PDefViewObject pdvo = Helper.findPDefViewObject(viewDef);
    // The personalization definitions are made editable before any attribute is personalized or
    // changed below.
    if (pdvo != null){
      pdvo.setEditable(true);
    }
    
    //Edited View Object attribute
    ViewAttributeDefImpl vadef = (ViewAttributeDefImpl) viewDef.findAttrDefIncludingPDef(editedViewAttrName);
    
    // Stays null when there is no personalization definition or the attribute has not been
    // personalized yet.
    PDefAttribute pdvoAttr = pdvo != null ? pdvo.lookupPersonalizedAttribute(vadef.getName()) : null;
    
    //Edited Entity attribute
    EntityDefImpl edef = vadef.getEntityDef();
    AttributeDefImpl eadef = vadef.getEntityAttributeDef();
    PDefEntityObject pdeo = PDefEntityObject.findDefObject(edef.getFullName());
    if (pdeo != null) {
      pdeo.setEditable(true);
    }
    boolean isEAttrCustomAttribute = FieldUtil.isCustomAttribute(eadef);
    // A custom entity attribute is taken from the personalization definition, so changes go to
    // that copy. For custom attributes pdeo must not be null.
    eadef = isEAttrCustomAttribute ? (AttributeDefImpl) pdeo.findAttributeDef(eadef.getName()) : eadef;
    
    PDefAttribute pdeoAttr = isEAttrCustomAttribute ? pdeo.lookupPersonalizedAttribute(eadef.getName()) : null;
      
    // Only reset-type dependencies are collected here. sanitizeNewDependencies uses them to drop
    // former reset dependencies that are no longer requested.
    List<String> existingResetDeps = getBackwardsDependencies(eadef, pdeoAttr, edef, pdeo, 
      AttributeDependency.Type.reset);
    // Example: newDeps [A, C], existing resets [A], parent picklist B. Sanitizing gives [C], and
    // the next line turns it into [C, B].
    sanitizeNewDependencies(newDeps, newResetDeps, existingResetDeps);
    
    newDeps = includeMissingDependencies(newDeps, newResetDeps);

    EntityReference eRef = BusinessEditorSettingsHelper.getPrimaryEntityReferenceForViewDef(viewDefFullName);
    EntityDefImpl primaryEntityDef = (eRef != null ? (EntityDefImpl) eRef.getDef() : null);
    
    // The HashSet drops duplicate names. The creation order below therefore follows no order of
    // newDeps.
    Set<String> finalSet = (newDeps != null ? new HashSet<String>(newDeps) : Collections.<String>emptySet());

    // compute the set of view attribute dependencies to be removed
    List<String> viewAttrDeps = new ArrayList<String>();
    // create graph of dependencies between view and entity attributes
    DependencyGraph<String> attrDepGraph = removeViewAttributeDependencies (viewDef, pdvo, vadef, pdvoAttr, primaryEntityDef,
                                                                            editedViewAttrName, finalSet, viewAttrDeps);
    List<String> entityAttrDeps = new ArrayList<String>();
    // The returned value is the eadef argument unchanged.
    eadef = removeEntityAttributeDependencies (viewDef, edef, pdeo, eadef, pdeoAttr, primaryEntityDef, finalSet, entityAttrDeps, attrDepGraph);

    // At this point finalSet holds only the dependencies not already stored.
    if (!finalSet.isEmpty()) {
      String primaryEntityUsageName = (eRef != null ? eRef.getName() : null);
      boolean isPrimaryEntityUsageForEditedViewAttrEntity = isPrimaryEntityUsageForEditedViewAttrEntity(field, vadef, primaryEntityDef, primaryEntityUsageName);
      
      for (String dependsOnAttrName : finalSet) {
        ViewAttributeDefImpl dependsOnAttr = (ViewAttributeDefImpl) viewDef.findAttrDefIncludingPDef(dependsOnAttrName);
        
        // A dependency is recorded at entity level only when both the edited attribute and the
        // depended-on attribute belong to the primary entity usage. In every other case it is
        // recorded at view level.
        if (isPrimaryEntityUsageForEditedViewAttrEntity && isPrimaryEntityUsageForDependsOnViewAttrEntity(primaryEntityDef, primaryEntityUsageName, dependsOnAttr)) {
          // A non-custom field with no personalized entity attribute is personalized first, so the
          // dependency lands in the personalization layer. A custom field writes to eadef, which
          // for custom attributes is already the personalization copy.
          if (pdeoAttr == null && !Boolean.TRUE.equals(field.getcustomFlag())) {
            pdeoAttr = pdeo.personalizeAttribute(eadef.getName());
          }
          createEntityAttributeDependency(vadef, newResetDeps, viewDef, primaryEntityDef, eadef, pdeoAttr, dependsOnAttrName, dependsOnAttr);
          pdeo.setDirty(true);


        } else {
          // With no personalization definition for the view object, the dependency is written to
          // vadef directly.
          if (pdvoAttr == null && pdvo != null && !Boolean.TRUE.equals(field.getcustomFlag())) {
            pdvoAttr = pdvo.personalizeAttribute(editedViewAttrName);
          }
          createViewAttributeDependency(newResetDeps, vadef, pdvoAttr, dependsOnAttrName);
          if (pdvo != null) {
            pdvo.setDirty(true);
          }
        }
        // Set autosubmit for attribute 'dependsOnAttr'
        dependsOnAttr.setProperty("AUTOSUBMIT", "true");
      }
  }
  }

  /**
   * Check if the edited attribute belongs to the main entity entity usage for the view object
   * @param field 
   * @param vadef
   * @param primaryEntityDef
   * @param primaryEntityUsageName
   * @return <code>true</code> if the edited entity attribute belongs to the main entity usage for the view object.
   * <code>false</code> otherwise.
   */
  private static boolean isPrimaryEntityUsageForEditedViewAttrEntity(FieldEOImpl field, ViewAttributeDefImpl vadef,
                                                                     EntityDefImpl primaryEntityDef,
                                                                     String primaryEntityUsageName)
  {
    // Custom fields are always treated as belonging to the primary entity usage.
    if (field.getcustomFlag()) return true;
    
    // Check to see if the entity attribute being edited belongs to the view entity
    EntityReference editedViewAttrEntityRef = vadef.getEntityReference();
    EntityDefImpl editedViewAttrEntityDef = vadef.getEntityDef();
    // The entity definitions are compared by identity, and the usage name must match as well. A
    // second usage of the same entity therefore does not count.
    if (editedViewAttrEntityDef != null && editedViewAttrEntityDef == primaryEntityDef && editedViewAttrEntityRef != null &&
               primaryEntityUsageName.equals(editedViewAttrEntityRef.getName())) {
      return true;
    }
    return false;
  }
  
  /**
   * Check if the view attribute passed in belongs to the main entity entity usage for the view object
   * @param primaryEntityDef
   * @param primaryEntityUsageName
   * @param viewAttrDefImpl
   * @return <code>true</code> if the view attribute passed in belongs to the main entity usage for the view object.
   * <code>false</code> otherwise.
   */
  private static boolean isPrimaryEntityUsageForDependsOnViewAttrEntity(EntityDefImpl primaryEntityDef,
                                                                     String primaryEntityUsageName,
                                                                     ViewAttributeDefImpl viewAttrDefImpl)
  {
    // Check to see if the entity attribute being depended on also belongs to the view entity
    EntityDefImpl dependsOnViewAttrEntityDef = viewAttrDefImpl.getEntityDef();
    EntityReference dependsOnViewAttrEntityRef = viewAttrDefImpl.getEntityReference();
    // False whenever primaryEntityDef is null, because a null entity definition is rejected first.
    boolean isPrimaryEntityUsageForDependsOnViewAttrEntity =
      dependsOnViewAttrEntityDef != null && dependsOnViewAttrEntityDef == primaryEntityDef && dependsOnViewAttrEntityRef != null &&
      primaryEntityUsageName.equals(dependsOnViewAttrEntityRef.getName());
    return isPrimaryEntityUsageForDependsOnViewAttrEntity;
  }

  /**
   * Changes newDeps in place and does nothing when either list is null.
   */
  private static void sanitizeNewDependencies(List<String> newDeps, List<String> newResetDeps,
                                              List<String> existingResetDeps)
  {
    // 1. Remove all old resets that are no longer there
    if (existingResetDeps != null && newDeps != null) {
      for (String existingResetDepAttrName : existingResetDeps) {
        boolean existingResetDepAttrFound =
          newResetDeps != null && newResetDeps.contains(existingResetDepAttrName);
        if (!existingResetDepAttrFound) {
          newDeps.remove(existingResetDepAttrName);
        }
      }
    }
  }

  /**
   * Allocates a list when newDeps is null, so callers must use the return value. Keeps the
   * existing order and appends only names that are absent.
   */
  private static List<String> includeMissingDependencies(List<String> newDeps, List<String> newResetDeps)
  {
    // 2. Add all resets that are new and are not in the new dependencies
    if (newResetDeps != null) {
      for (String resetDepAttrName : newResetDeps) {
        if (newDeps == null) {
          newDeps = new ArrayList<String>();
        }
        if (!newDeps.contains(resetDepAttrName)) {
          newDeps.add(resetDepAttrName);
        }
      }
    }
    return newDeps;
  }

  /**
   * Removes view-level dependencies that are not in finalSet and takes already-stored ones out of
   * finalSet. Returns null when there are no view-level dependencies. The graph is built only on
   * the first removal.
   */
  private static DependencyGraph<String> removeViewAttributeDependencies (ViewDefImpl viewDef, PDefViewObject pdvo,
                                                                          ViewAttributeDefImpl vadef,
                                                                          PDefAttribute pdvoAttr,
                                                                          EntityDefImpl primaryEntityDef,
                                                                          String editedViewAttrName,
                                                                          Set<String> finalSet,
                                                                          List<String> viewAttrDeps)
  {
    // A null type accepts dependencies of every type.
    viewAttrDeps.addAll(getBackwardsDependencies(vadef, pdvoAttr, viewDef, pdvo, null));
    if (viewAttrDeps.isEmpty()) 
      return null;

    // create graph of dependencies between view and entity attributes
    DependencyGraph<String> attrDepGraph = null;

    for (String depName : viewAttrDeps) {
      AttributeDefImpl depViewAttrDef = (AttributeDefImpl) viewDef.findAttrDefIncludingPDef(depName);
      if (depViewAttrDef != null) {
        EntityDefImpl entityDefForViewAttr = depViewAttrDef.getEntityDef();
        // Dependencies on attributes of the primary entity are skipped here.
        if (entityDefForViewAttr != primaryEntityDef) {
          String depViewAttrName = depViewAttrDef.getName();
          // Check whether the dependent view attribute name is also part of the final set to create new
          // dependencies
          if (!finalSet.contains(depViewAttrName)) {
            if (attrDepGraph == null) {
              // The graph is built once, from the state before the first removal. Later removals
              // update it in place, so the AUTOSUBMIT check sees only the dependents that remain.
              attrDepGraph = computeAttributeDependenciesGraph(viewDef, primaryEntityDef);
            }            
            // we have a previous backward dependency which is no longer needed. We should clean up
            removeBackDependency(vadef, pdvoAttr, depName);
            attrDepGraph.removeDependencies(editedViewAttrName, depViewAttrName);
            // AUTOSUBMIT is removed only when the graph reports no other direct dependents of the
            // attribute.
            if (attrDepGraph.getDirectDependents(depViewAttrName).isEmpty()) {
              removeAutosubmitProperty(depViewAttrDef, pdvo);
            }
          } else {
            // dependency already exists
            finalSet.remove(depViewAttrName);
          }
        }
      }
    }
    return attrDepGraph;
  }


  /**
   * Entity-side counterpart of removeViewAttributeDependencies. An entity dependency is kept when
   * some view attribute in finalSet takes its value from that attribute of edef; those view
   * attribute names then leave finalSet. The graph from the view pass is reused when one was
   * built.
   */
  private static AttributeDefImpl removeEntityAttributeDependencies (ViewDefImpl viewDef, EntityDefImpl edef, PDefEntityObject pdeo,
                                                                     AttributeDefImpl eadef, PDefAttribute pdeoAttr,
                                                                     EntityDefImpl primaryEntityDef,
                                                                     Set<String> finalSet,
                                                                     List<String> entityAttrDeps,
                                                                     DependencyGraph<String> attrDepGraph)
  {
    entityAttrDeps.addAll(getBackwardsDependencies(eadef, pdeoAttr, edef, pdeo, null));
    String editedEntityAttrName = eadef.getName();
    for (String depName : entityAttrDeps) {
      AttributeDefImpl depAttrDef = (AttributeDefImpl) edef.findAttrDefIncludingPDef(depName);
      if (depAttrDef != null) {
        String depEntityAttrName = depAttrDef.getName();
        // go through candidate entity dependencies and see if any correspond to view attributes in the
        // candidate list
        List<String> corrVOAttrs =
          voAttrNamesInSetCorrespondingToPrimaryEOAttr(depEntityAttrName, edef, viewDef, finalSet);
        if (corrVOAttrs.isEmpty()) {
          // we have a previous backward dependency which is no longer needed. Clean up

          if (attrDepGraph == null) {
            attrDepGraph = computeAttributeDependenciesGraph(viewDef, edef);
          }            
          
          removeBackDependency (eadef, pdeoAttr, depName);
          attrDepGraph.removeDependencies(editedEntityAttrName, depEntityAttrName);

          if (attrDepGraph.getDirectDependents(depEntityAttrName).isEmpty()) {
            removeAutosubmitProperty(depAttrDef, pdeo);
          }
        } else {
          // dependency already exists
          for (String corrVOAttr : corrVOAttrs) {
            finalSet.remove(corrVOAttr);
          }
        }
      }
    }
    return eadef;
  }

  /**
   * Removes the dependency from both the base definition and the personalized attribute, since
   * both are read back as dependencies.
   */
  private static void removeBackDependency (AttributeDefImpl attrDef, PDefAttribute pdefAttr, String depAttrName)
  {
    attrDef.removeBackwardDependency(depAttrName);
    if (pdefAttr != null) {
      pdefAttr.removeBackwardDependency(depAttrName);
    }
  }

  /**
   * Removes AUTOSUBMIT from only one place: the personalized attribute when one exists, otherwise
   * the base definition.
   */
  private static void removeAutosubmitProperty(AttributeDefImpl depAttrDef, PDefRow pdef)
  {
    if (pdef != null) {
      PDefAttribute pdAttr = pdef.lookupPersonalizedAttribute(depAttrDef.getName());
      if (pdAttr != null) {
        pdAttr.removeProperty("AUTOSUBMIT");
        return;
      }
    }
    depAttrDef.removeProperty ("AUTOSUBMIT");
  }
  
  
  /**
   * Computes a graph of dependencies between customized attributes of the passed-in
   * view object definition and its entity definition.
   * @param viewDef
   * @param entityDef
   * @return graph of dependencies between the customized attributes
   */
  private static DependencyGraph<String> computeAttributeDependenciesGraph(ViewDefImpl viewDef,
                                                                    EntityDefImpl entityDef) {
    PDefViewObject pdefVO = Helper.findPDefViewObject(viewDef);
    DependencyGraph<String> attrDepGraph = computeAllDependenciesBetweenCustomizedAttributes(pdefVO);
    computeAllDependenciesBetweenCustomizedAttributes((PDefEntityObject)entityDef.getPersDef(), attrDepGraph);
    return attrDepGraph;
  }
  
  private static DependencyGraph<String> computeAllDependenciesBetweenCustomizedAttributes(PDefRow pdefVO) {
    DependencyGraph<String> g = new DependencyGraph<String>();
    computeAllDependenciesBetweenCustomizedAttributes(pdefVO, g);
    return g;
  }

  /**
   * A null definition adds nothing to the graph.
   */
  private static void computeAllDependenciesBetweenCustomizedAttributes(PDefRow pdef, DependencyGraph<String> graph) {
    if (pdef != null) {
      computeAttrDefsDependencies(pdef.getAttributeDefs(), graph);      
      computeAttrDefsDependencies(pdef.getPersonalizedAttributes(), graph);
    }
  }
  
  /**
   * Computes a graph of dependencies between the customized attributes of an object's definition.
   * @param attrs list of attributes, represented either by <code>AttributeDefImpl</code> or  <code>PDefAttribute</code>
   * @param graph graph to update with dependencies
   * @see AttributeDefImpl
   */
  private static void computeAttrDefsDependencies(List attrs, DependencyGraph<String> graph) {
    // Elements that are not AttributeDefImpl are cast to PDefAttribute. Each attribute gets an
    // edge to the toString of each of its dependencies.
    if (attrs == null) { return; }
    
    for (Object obj : attrs) {
      PersistableDefObject def = (PersistableDefObject)obj;
      String name = def.getName();
      graph.add(name);
      List deps = (def instanceof AttributeDefImpl ? ((AttributeDefImpl)def).getBackwardDependencies() :
                  (((PDefAttribute)def).getBackwardDependencies()));
      if (deps != null) {
        for (Object dep : deps) {
          graph.addDependencies(name, dep.toString());
        }
      }
    }
  }
  /**
   * Return the backwards dependent attr names of an attribute and of its personalized attribute
   * @param adef attribute definition
   * @param pdefAttr personalized attribute. Can be null.
   * @param def object with the dependencies
   * @param pdef personalized def. Can be null.
   * @param depType allowable dependency type, or null for any type
   */
  private static List<String> getBackwardsDependencies(AttributeDefImpl adef, PDefAttribute pdefAttr, RowDef def,
                                                       PDefRow pdef, AttributeDependency.Type depType) {
    // Base and personalized dependencies are concatenated, so a name stored in both appears twice.
    List<String> depNames = new ArrayList<String>();
    depNames.addAll(getBackwardsDependencies(adef.getBackwardDependencies(), def, pdef, depType));
    if (pdefAttr != null) {
      depNames.addAll(getBackwardsDependencies(pdefAttr.getBackwardDependencies(), def, pdef, depType));
    }
    return depNames;
  }
  
  /**
   * returns the list of backward dependent attribute names.
   * @param deps list of backwards dependencies
   * @param viewDef object with the dependencies
   * @param pdvo personalized def. Can be null.
   * @param depType allowable dependency type
   * @return names of the valid dependencies of the allowed type
   */
  private static List<String> getBackwardsDependencies(List deps, RowDef viewDef, PDefRow pdvo,
                                                       AttributeDependency.Type depType) {
    List<String> depNames = new ArrayList<String>();
    if (deps == null) return depNames;
    
    for (Object dep : deps) {
      String candidateVOAttrName = dep.toString();
      boolean rightType = true;
      if (depType != null) {
        // Untyped String entries are left out when filtering for notify and kept for any other
        // type.
        if (dep instanceof String && depType == AttributeDependency.Type.notify) {
          rightType = false;
        }
        if (dep instanceof AttributeDependency && depType != ((AttributeDependency)dep).getType()) {
          rightType = false;
        }
      }
      // Names that match no attribute of def or pdef are dropped, so stale references are ignored.
      if (rightType && isValidAttribute(candidateVOAttrName, viewDef, pdvo)) {
        depNames.add(candidateVOAttrName);
      }
    }
    return depNames;
  }

  private static boolean isValidAttribute(String candidateVOAttrName, RowDef viewDef, PDefRow pdvo) {
    for (AttributeDef attr : viewDef.getAttributeDefs()) {
      if (attr.getName().equals(candidateVOAttrName)) {
        return true;
      }
    }
    if (pdvo != null) {
      AttributeDef [] pdvoAttrs = pdvo.getAttributeDefs2(); 
      if ( pdvoAttrs != null) {
        for (AttributeDef attr : pdvoAttrs) {
          if (attr.getName().equals(candidateVOAttrName)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Returns the names in the set of view attribute names whose view attributes take their value
   * from the entity attribute {@code eoAttrName} of {@code primaryEntityDef}.
   * @param eoAttrName entity attribute name
   * @param primaryEntityDef primary entity definition
   * @param viewDef viewDef
   * @param setOfVOAttrNames set of view attribute names
   * @return the matching view attribute names; an empty list if there are none
   */
  private static List<String> voAttrNamesInSetCorrespondingToPrimaryEOAttr (String eoAttrName,
                                                                EntityDefImpl primaryEntityDef,
                                                                ViewDefImpl viewDef,
                                                                Set<String> setOfVOAttrNames) {
    // The entity definition is compared by identity, and view attributes whose names do not
    // resolve are skipped.
    ArrayList<String> ret = new ArrayList<String>();
    if (setOfVOAttrNames != null) {
      for (String voAttrName : setOfVOAttrNames) {
        ViewAttributeDefImpl vAdi = (ViewAttributeDefImpl) viewDef.findAttrDefIncludingPDef(voAttrName);
        if (vAdi != null) { 
          AttributeDefImpl entityAdi = vAdi.getEntityAttributeDef();
      if (entityAdi != null && vAdi.getEntityDef() == primaryEntityDef) {
            if (entityAdi.getName().equals(eoAttrName)) {
              ret.add(voAttrName);
            }
          }
        }
      }
    }
    return ret;
  }

  /**
   * Does nothing when the depended-on view attribute has no entity attribute. Throws
   * ValidationException when the depended-on entity attribute already reaches the edited one.
   * Example: edited X, candidate Y, and stored Y→Z→X; adding X→Y would make X→Y→Z→X.
   */
  private static void createEntityAttributeDependency(ViewAttributeDefImpl viewAttr,
                                                     List<String> newResetDeps,
                                                     ViewDefImpl viewDef,
                                                     EntityDefImpl primaryEntityDef,
                                                     AttributeDefImpl eadef, PDefAttribute pdeoAttr,
                                                     String depAttrName, ViewAttributeDefImpl depViewAttrDef) {
    AttributeDefImpl depAttrDef = depViewAttrDef.getEntityAttributeDef();
    if (depAttrDef != null) {
      // While creating a dependency we need to make sure that the attribute
      // being depended on does not directly or transitively depend on the edited field
      String depEntityAttrName = depAttrDef.getName();
      String targetVOAttr = viewAttr.getName();
      ViewAttributeDefImpl targetVadi = (ViewAttributeDefImpl)viewDef.findAttrDefIncludingPDef(targetVOAttr);
      AttributeDefImpl targetEadi = targetVadi.getEntityAttributeDef();
      String targetEOAttr = targetEadi != null ? targetEadi.getName() : null;
      if (targetEOAttr != null && candidateDependsOnTarget(primaryEntityDef, targetEOAttr, depEntityAttrName)) {        
        String candidateVOAttrDisplayName =  depViewAttrDef.getUIHelper().getLabel(Helper.getLocaleContext());
        String msg = "ErrorMessages.CYCLIC_ATTRIBUTE_DEPENDENCY.getLocalizedMessage(" + candidateVOAttrDisplayName + ")";
        throw new ValidationException(msg);
      }

      // Reset when the name is in newResetDeps (only the parent picklist), notify otherwise.
      AttributeDependency.Type depType =
        (newResetDeps != null && newResetDeps.contains(depAttrName)) ? AttributeDependency.Type.reset :
        AttributeDependency.Type.notify;
      // Written to the personalized attribute when one exists, otherwise to the base entity
      // attribute.
      if (pdeoAttr == null) {
        eadef.addBackwardDependency(AttributeDefImpl.createAttributeDependencyImpl(depEntityAttrName,
                                                                                   depType));
        eadef.setDirty(true);
      } else {
        pdeoAttr.addBackwardDependency(AttributeDefImpl.createAttributeDependencyImpl(depEntityAttrName,
                                                                                      depType));
        pdeoAttr.setDirty(true);
      }
    }
  }
  
  /**
   * Creates a backward dependency on the view attribute
   * @param newResetDeps
   * @param vadef
   * @param pdvoAttr
   * @param depAttrName
   */
  private static void createViewAttributeDependency(List<String> newResetDeps,
                                                    ViewAttributeDefImpl vadef, PDefAttribute pdvoAttr,
                                                    String depAttrName) {
    AttributeDependency.Type depType =
      (newResetDeps != null && newResetDeps.contains(depAttrName)) ? AttributeDependency.Type.reset :
      AttributeDependency.Type.notify;
    if (pdvoAttr == null) {
      vadef.addBackwardDependency(AttributeDefImpl.createAttributeDependencyImpl(depAttrName, depType));
      vadef.setDirty(true);
    } else {
      pdvoAttr.addBackwardDependency(AttributeDefImpl.createAttributeDependencyImpl(depAttrName,
                                                                                    depType));
      pdvoAttr.setDirty(true);
    }
  }

  /**
   * Each check starts with an empty list of visited attributes.
   */
  private static boolean candidateDependsOnTarget(RowDef rowdef, String targetAttrName, String candidateDependentAttrName){
    List<String> alreadyProcessed = new ArrayList<String>();
    return candidateDependsOnTarget (alreadyProcessed, rowdef, targetAttrName, candidateDependentAttrName);
  }

  /**
   * Checks for circular dependencies between two attributes of a row. 
   * Recursively checks for indirect cycles.
   * @param attrsSeen names of attributes that have already been checked for cycles.
   * @param rowdef row with the candidate dependent attribute and its dependents
   * @param targetAttrName attribute that cannot be part of an attribute cycle
   * @param candidateAttrName dependent attribute to check for cycle against {@code targetAttrName}
   * @return true if there is a circular dependency chain between {@code targetAttrName} and {@code candidateAttrName}
   */
  private static boolean candidateDependsOnTarget(List<String> attrsSeen, RowDef rowdef,
                                                  String targetAttrName, String candidateAttrName){
    // Depth-first walk over backward dependencies. Every name reached must resolve in rowdef,
    // since the result is dereferenced. attrsSeen expands each attribute at most once, so the walk
    // also ends on dependencies that already form a cycle.
    AttributeDefImpl ad =  (AttributeDefImpl)rowdef.findAttrDefIncludingPDef(candidateAttrName);
    ad.isAutoSubmit(Helper.getLocaleContext());
    boolean ret = false;
    //Need to add this here to prevent cycles that can happen because of the below:
    //Not every EO attribute has a corresponding VO attribute and in fact multiple VO attributes may 
    //depend on a single dependentEOAttribute
    if (!attrsSeen.contains(ad.getName())){
      attrsSeen.add(ad.getName());
      List backDeps = ad.getBackwardDependencies();
      if (backDeps != null && backDeps.size() > 0){
        for (int z = 0; z < backDeps.size() && !ret; z++){
          Object attrDependency = backDeps.get(z);
          // Entries are either AttributeDependency or String; anything else fails the cast.
          String curAttr = (attrDependency instanceof AttributeDependency
                     ? ((AttributeDependency)attrDependency).getName() : (String)attrDependency);
          if (targetAttrName.equals(curAttr)) {
            return true;
        }
        ret = candidateDependsOnTarget(attrsSeen, rowdef, targetAttrName, curAttr);
        //we recursively check for each attribute to see if it also has any further backwards dependencies
        if (ret){
          return true;
        }
        }
      }
    }else {
        return ret;
      }
    return ret;
  }

  /** 
   * Returns the view attribute names that the view attribute <code>attrName</code> of the view
   * object <code>viewDefFullName</code> and its entity attribute depend on.
   */
  public static List<String> getViewObjectAttrNameForAttributeBackwardsDependencies(String viewDefFullName,
                                                                                    String attrName) {
    List<String> depNames = new ArrayList<String>();
    try{
    ViewDefImpl v = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
    PDefViewObject pdvo = Helper.findPDefViewObject(v);
    ViewAttributeDefImpl vadef = (ViewAttributeDefImpl) v.findAttrDefIncludingPDef(attrName);
    PDefAttribute pdvoAttr = pdvo != null ? pdvo.lookupPersonalizedAttribute(vadef.getName()) : null;
    // Check the view attr backwards dependencies
    depNames.addAll(getBackwardsDependenciesFromVOAttr(vadef, pdvoAttr, v, pdvo));
    // Check the viewattr.eoattr backwards dependencies
    depNames.addAll(getBackwardsDependenciesFromEOAttr(attrName, vadef, v, pdvo));
    }catch(NoDefException ex){
      if (RESTBusinessEditorLogger.isFine()){
      RESTBusinessEditorLogger.fine ("ViewDef for new object " + viewDefFullName + " not found");
      }
     
    }

    return depNames;
  }

  private static List<String> getBackwardsDependenciesFromVOAttr(ViewAttributeDefImpl vadef, PDefAttribute pdvoAttr, ViewDefImpl viewDef, PDefViewObject pdvo) {
    List<String> depNames = new ArrayList<String>();
    // Check the view attr backwards dependencies
    depNames.addAll(getBackwardsDependencies(vadef.getBackwardDependenciesNames(), viewDef, pdvo));
    if (pdvoAttr != null) {
      depNames.addAll(getBackwardsDependencies(pdvoAttr.getBackwardDependencies(), viewDef,
                                               pdvo));
    }
    return depNames;        
  }


  private static List<String> getBackwardsDependencies(List deps, ViewDefImpl viewDef, PDefViewObject pdvo) {
    List<String> depNames = new ArrayList<String>();
    if (deps != null) {
      for (Object dep : deps) {
        String candidateVOAttrName = dep.toString();        
        if (isValidViewAttribute(candidateVOAttrName, viewDef, pdvo)) {
          depNames.add(candidateVOAttrName);
        }
      }
    }
    return depNames;
  }

  private static boolean isValidViewAttribute(String candidateVOAttrName, ViewDefImpl viewDef, PDefViewObject pdvo) {
    for (AttributeDef attr : viewDef.getAttributeDefs()) {
      if (attr.getName().equals(candidateVOAttrName)) {
        return true;
      }
    }
    if (pdvo != null) {
      AttributeDef [] pdvoAttrs = pdvo.getAttributeDefs2(); 
      if ( pdvoAttrs != null) {
        for (AttributeDef attr : pdvoAttrs) {
          if (attr.getName().equals(candidateVOAttrName)) {
            return true;
          }
        }
      }
    }
    return false;
  }
  /**
   * Adds nothing for a view attribute that is not backed by an entity.
   */
  private static List<String> getBackwardsDependenciesFromEOAttr(String attrName, ViewAttributeDefImpl vadef,ViewDefImpl viewDef, PDefViewObject pdvo) {
    List<String> depNames = new ArrayList<String>();
    EntityDefImpl e = vadef.getEntityDef();
    if (e != null) {
      PDefEntityObject pdeo = PDefEntityObject.findDefObject(e.getFullName());
      AttributeDefImpl adef = vadef.getEntityAttributeDef();
      PDefAttribute pdeoAttr = pdeo != null ? pdeo.lookupPersonalizedAttribute(adef.getName()) : null;
      depNames.addAll(getEOBackwardsDependencies(adef.getBackwardDependenciesNames(), viewDef, pdvo));
      if (pdeoAttr != null) {
        depNames.addAll(getEOBackwardsDependencies(pdeoAttr.getBackwardDependencies(), viewDef, pdvo));
      }
    }
    return depNames;
  }  
  /**
   * Entity dependencies that have no view attribute over them are dropped.
   */
  private static List<String> getEOBackwardsDependencies(List deps, ViewDefImpl viewDef, PDefViewObject pdvo) {
    List<String> depNames = new ArrayList<String>();
    if (deps != null) {
      for (Object dep : deps) {
        String candidateEOAttrName = dep.toString();
        String voAttrName = getViewAttributeNameForEOAttr(candidateEOAttrName, viewDef, pdvo);
        if (voAttrName != null) {
          depNames.add(voAttrName);
        }
      }
    }
    return depNames;
  }

  /**
   * Matches by entity attribute name only, not by entity definition. The first non-internal match
   * wins, and base attributes are searched before personalization attributes. Every non-internal
   * attribute is cast to ViewAttributeDefImpl.
   */
  private static String getViewAttributeNameForEOAttr(String candidateEOAttrName, ViewDefImpl viewDef,
                                                      PDefViewObject pdvo) {
    for (AttributeDef attr : viewDef.getAttributeDefs()) {
      if (!FieldUtil.isInternalUseAttr(attr)) {
        AttributeDefImpl adi = ((ViewAttributeDefImpl) attr).getEntityAttributeDef();
        if (adi != null && adi.getName().equals(candidateEOAttrName)) {
          return attr.getName();
        }
      }
    }
    if (pdvo != null) {
      AttributeDef [] pdvoAttrs = pdvo.getAttributeDefs2();
      if ( pdvoAttrs != null) {
        for (AttributeDef attr : pdvoAttrs) {
          if (!FieldUtil.isInternalUseAttr(attr)) {
            AttributeDefImpl adi = ((ViewAttributeDefImpl) attr).getEntityAttributeDef();
            if (adi != null && adi.getName().equals(candidateEOAttrName)) {
              return attr.getName();
            }
          }
        }
      }
    }
    return null;
  }
}
